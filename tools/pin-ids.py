# Pins the values that the given R.java holds: every id is declared, and each drawable, layout, style and xml
# that src/main/res defines keeps its number (public.xml). Args: R.java, res dir, output res dir.
import os, re, sys
rjava, res, out = sys.argv[1:4]
consts, cur = {}, None
for line in open(rjava, encoding="utf-8"):
    m = re.match(r"\s*public static final class (\w+)", line)
    if m: cur = m.group(1); continue
    m = re.match(r"\s*public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);", line)
    if m and cur in ("drawable", "id", "layout", "style", "xml"):
        consts.setdefault(cur, {})[m.group(1)] = int(m.group(2), 0)
have = {"id": {n: n for n in consts.get("id", {})}}
for d in os.listdir(res):
    t = d.split("-")[0]
    for f in os.listdir(os.path.join(res, d)):
        if t in ("drawable", "layout", "xml"):
            n = f.split(".")[0]
            have.setdefault(t, {})[n] = n
        elif t == "values":
            for n in re.findall(r'<style\s+name="([^"]+)"', open(os.path.join(res, d, f), encoding="utf-8").read()):
                have.setdefault("style", {})[n.replace(".", "_")] = n
os.makedirs(os.path.join(out, "values"), exist_ok=True)
with open(os.path.join(out, "values", "public.xml"), "w", encoding="utf-8") as o:
    o.write("<resources>\n")
    for t, names in sorted(consts.items()):
        for n, v in sorted(names.items(), key=lambda x: x[1]):
            if n in have.get(t, {}):
                o.write(f'  <public type="{t}" name="{have[t][n]}" id="0x{v:08x}"/>\n')
    o.write("</resources>\n")
with open(os.path.join(out, "values", "ids.xml"), "w", encoding="utf-8") as o:
    o.write("<resources>\n" + "".join(f'  <item type="id" name="{n}"/>\n' for n in sorted(consts.get("id", {}))) + "</resources>\n")
