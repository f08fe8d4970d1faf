/*
 * Models a single car type's details: a code and message envelope around one DataBean. The
 * DataBean repeats the car fields of the list model, but as ints, and adds a describe text plus
 * loadable and unloadable item texts. Neither class implements Serializable, and no accessor
 * checks or converts values.
 */
package com.eb.yallavan.bean;

/**
 * A new instance holds code 0 and null message and data until they are set.
 */
public class ItemGetCarTypedetailByJson {

    private int code;
    private String message;
    private DataBean data;

    /**
     * Relies on DataBean.toString for the nested part and prints data=null when no data was set.
     */
    @Override
    public String toString() {
        return "ItemGetCarTypedetailByJson{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds sizes, weight, quantity and prices as int, so only whole numbers fit; a value such as
     * 2.5 held by the list model has no exact counterpart here.
     */
    public static class DataBean {

        private int loadWeight;
        private String carImages;
        private int quantity;
        private String carName;
        private int carWidth;
        private int minPrice;
        /**
         * loadableItems and unloadableItems are single Strings, not lists; this class does not
         * split them into separate items.
         */
        private String unloadableItems;
        /**
         * minMum is a separate int beside minPrice; neither is derived from the other here.
         */
        private int minMum;
        private int carLength;
        private String describe;
        private String loadableItems;
        private int carHeigth;

        /**
         * Prints every field and quotes the five String ones, for example describe='...'.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "loadWeight=" + loadWeight +
                    ", carImages='" + carImages + '\'' +
                    ", quantity=" + quantity +
                    ", carName='" + carName + '\'' +
                    ", carWidth=" + carWidth +
                    ", minPrice=" + minPrice +
                    ", unloadableItems='" + unloadableItems + '\'' +
                    ", minMum=" + minMum +
                    ", carLength=" + carLength +
                    ", describe='" + describe + '\'' +
                    ", loadableItems='" + loadableItems + '\'' +
                    ", carHeigth=" + carHeigth +
                    '}';
        }

        public int getLoadWeight() {
            return loadWeight;
        }

        public void setLoadWeight(int loadWeight) {
            this.loadWeight = loadWeight;
        }

        public String getCarImages() {
            return carImages;
        }

        public void setCarImages(String carImages) {
            this.carImages = carImages;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public String getCarName() {
            return carName;
        }

        public void setCarName(String carName) {
            this.carName = carName;
        }

        public int getCarWidth() {
            return carWidth;
        }

        public void setCarWidth(int carWidth) {
            this.carWidth = carWidth;
        }

        public int getMinPrice() {
            return minPrice;
        }

        public void setMinPrice(int minPrice) {
            this.minPrice = minPrice;
        }

        public String getUnloadableItems() {
            return unloadableItems;
        }

        public void setUnloadableItems(String unloadableItems) {
            this.unloadableItems = unloadableItems;
        }

        public int getMinMum() {
            return minMum;
        }

        public void setMinMum(int minMum) {
            this.minMum = minMum;
        }

        public int getCarLength() {
            return carLength;
        }

        public void setCarLength(int carLength) {
            this.carLength = carLength;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getLoadableItems() {
            return loadableItems;
        }

        public void setLoadableItems(String loadableItems) {
            this.loadableItems = loadableItems;
        }

        /**
         * The accessor name getCarHeigth matches the list model's, but the return type is int here
         * and double there.
         */
        public int getCarHeigth() {
            return carHeigth;
        }

        public void setCarHeigth(int carHeigth) {
            this.carHeigth = carHeigth;
        }
    }
}
