/*
 * Write-only request body for the face service, filled through setters and turned into JSON by
 * GsonUtils.
 */
package org.linphone.utils.bdface;

public class BdFaceBean {
    /**
     * Gson writes these field names as the JSON keys; fields never set stay null and are left out.
     */
    private String face_type;
    private String image;
    private String image_type;
    private String liveness_control;
    private String quality_control;

    public void setFace_type(String face_type) {
        this.face_type = face_type;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImage_type(String image_type) {
        this.image_type = image_type;
    }

    public void setLiveness_control(String liveness_control) {
        this.liveness_control = liveness_control;
    }

    public void setQuality_control(String quality_control) {
        this.quality_control = quality_control;
    }
}
