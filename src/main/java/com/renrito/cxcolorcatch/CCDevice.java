/*
 * Describes a connected colour-measuring device. It has a connection state, a USB or BLE
 * attachment type and a model, together with the methods a device implementation provides for
 * connecting, sending bytes and reporting identity data. ColorcatchModel turns a numeric model
 * code into a display name, an ICC profile path and an attachment type by using the code as an
 * index into three parallel arrays.
 */
package com.renrito.cxcolorcatch;

public interface CCDevice {


    enum CCState {
        disconnected,
        connecting,
        connected,
        calibrating,
        videoMeasuring,
        clickMeasuring,
        updating
    }

    enum AttachmentType{
        usb,
        ble
    }


    /**
     * The code is used directly as an array index, so each array needs an entry at every code.
     * Indexes 1 and 2 fill the gap below CC3's code 3. For example, CC4V1 (code 4) gives "NANO
     * V1", "icc/RENRITO_NANO_V1.icc" and usb. A new model with code 10 needs an entry at index 10
     * in every array, or the getters throw ArrayIndexOutOfBoundsException.
     */
    enum  ColorcatchModel {
        UNDEFINED(0),
        CC3(3),
        CC4V1(4),
        CC4V2(5),
        CC4UV(6),
        CC4OPT(7),
        CC4POLBLE(8),
        CC4OPTBLE(9);

        public static final String[] MODEL_NAMES = new String[]{
                "UNDEFINED",
                "UNDEFINED",
                "UNDEFINED",
                "COLORCATCH 3",
                "NANO V1",
                "NANO V2",
                "NANO UV",
                "NANO OPT",
                "NANO 2 BLE",
                "NANO OPT BLE"
        };

        public static final String[] ICC_FILES = new String[] {
                "",
                "",
                "",
                "",
                "RENRITO_NANO_V1.icc",
                "RENRITO_NANO_V2.icc",
                "RENRITO_NANO_V2.icc",
                "RENRITO_NANO_OPT.icc",
                "RENRITO_NANO_POL.icc",
                "RENRITO_NANO_OPT.icc"
        };

        public static final AttachmentType[] ATTACHMENT_TYPES = new AttachmentType[] {
                AttachmentType.usb,
                AttachmentType.usb,
                AttachmentType.usb,
                AttachmentType.usb,
                AttachmentType.usb,
                AttachmentType.usb,
                AttachmentType.usb,
                AttachmentType.usb,
                AttachmentType.ble,
                AttachmentType.ble

        };

        public final int code;

        ColorcatchModel(int code) {
            this.code = code;
        }

        /**
         * This is a linear scan over the constants. An unknown code gives UNDEFINED rather than
         * null.
         */
        public static ColorcatchModel fromCode(int val) {
            for (ColorcatchModel model: values()) {
                if(model.getCode() == val){
                    return model;
                }
            }
            return ColorcatchModel.UNDEFINED;
        }

        public int getCode() {
            return code;
        }

        public String getDisplayName() {
            return MODEL_NAMES[code];
        }

        public String getIccProfile(){
            return "icc/" + ICC_FILES[code];
        }

        public AttachmentType getAttachmentType(){
            return ATTACHMENT_TYPES[code];
        }
    }


    void setState(CCState state);

    CCState getState();

    boolean isAttached();

    void connect();

    void disconnect();

    boolean isReady();

    void sendData(byte[] data);

    int getVersionCode();

    long getTimestamp();

    String getDeviceName();

    String getSerialNumber();

    String getHardwareId();

    ColorcatchModel getModel();

    String getAddress();

    String getFirmwareName();
}
