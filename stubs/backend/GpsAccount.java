/* Stand-in for the app's servers (not the product's server code): the vehicle-tracking (GPS) account's sums — the price of
   renewing a car's service, renewing it from the balance, password and name changes — from the stored accounts and cars.
   See Ops. */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Map;

class GpsAccount {
    private GpsAccount() {
    }

    /**
     * The answer of a GPS account operation, or null for the generic families. The price is the
     * seed's monthly one (singleton GPS:gpshyj_2020) times the months; renewing takes it from the
     * balance, moves the car's service end on and writes the spending to the finance records.
     */
    static Ops.Result answer(Ops ops, String op, Map<String, String> f) {
        if (!op.matches("gpshyj_2020|xufei|editPassword|editUserName"))
            return null;
        JsonObject user = null;
        for (JsonElement e : ops.state.getAsJsonArray("gpsUsers"))
            if (Ops.text(e.getAsJsonObject().get("UserName")).equals(f.get("UserName")))
                user = e.getAsJsonObject();
        if (user == null)
            return new Ops.Result(400, "用户不存在");
        if (op.startsWith("edit")) {
            if (!Ops.text(user.get("Password")).equals(f.get("Password")))
                return new Ops.Result(400, "原密码错误");
            if (op.equals("editPassword")) {
                user.addProperty("Password", f.get("NewPassword"));
            } else {
                for (JsonElement car : ops.collection("GPS", "car"))
                    if (Ops.text(car.getAsJsonObject().get("UserName")).equals(f.get("UserName")))
                        car.getAsJsonObject().addProperty("UserName", f.get("NewUserName"));
                user.addProperty("UserName", f.get("NewUserName"));
            }
            Ops.Result r = new Ops.Result(user);
            r.msg = "修改成功";
            return r;
        }
        JsonObject price = ops.singleton("GPS:gpshyj_2020").getAsJsonObject();
        BigDecimal months = new BigDecimal(f.getOrDefault("month", "0").matches("\\d+") ? f.get("month") : "0");
        BigDecimal amount = new BigDecimal(Ops.text(price.get("appyhj"))).multiply(months);
        BigDecimal balance = new BigDecimal(Ops.text(user.get("Dqye")));
        if (op.equals("gpshyj_2020")) {
            JsonObject o = new JsonObject();
            o.addProperty("appyhj", amount.toPlainString());
            o.addProperty("bzj", new BigDecimal(Ops.text(price.get("bzj"))).multiply(months).toPlainString());
            o.addProperty("dqye", balance.toPlainString());
            return new Ops.Result(o);
        }
        if (balance.compareTo(amount) < 0)
            return new Ops.Result(400, "对不起余额不足无法续费");
        user.addProperty("Dqye", balance.subtract(amount).toPlainString());
        String carNO = "";
        for (JsonElement e : ops.collection("GPS", "car")) {
            JsonObject car = e.getAsJsonObject();
            if (!Ops.text(car.get("MachineNO")).equals(f.get("MachineNO")))
                continue;
            LocalDate end = LocalDate.parse(Ops.text(car.get("OverServiceTime")).replace("服务费到期", "").trim());
            car.addProperty("OverServiceTime", (end.isBefore(LocalDate.now()) ? LocalDate.now() : end).plusMonths(months.longValue()).toString());
            car.addProperty("Sfky", "1");
            carNO = Ops.text(car.get("CarNO"));
        }
        JsonObject spent = new JsonObject();
        spent.addProperty("id", ops.nextId());
        spent.addProperty("UserName", f.get("UserName"));
        spent.addProperty("lx", "支出");
        spent.addProperty("je", amount.toPlainString());
        spent.addProperty("sm", "续费 " + carNO + " " + months + "个月");
        spent.addProperty("addtime", Ops.now());
        ops.collection("GPS", "caiwu").add(spent);
        return new Ops.Result(500, "续费成功");
    }
}
