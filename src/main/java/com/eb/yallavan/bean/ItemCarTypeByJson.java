/*
 * Models a car-type list response: a code and message envelope around a DataBean that carries a
 * payment-password flag, three bonus figures and a list of CarsBean entries. Every accessor stores
 * or returns the value unchanged, with no checks or conversion. Only the nested DataBean and
 * CarsBean implement Serializable; the outer envelope does not, so only the data part can go
 * through Java serialization.
 */
package com.eb.yallavan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A new instance holds code 0 and null message and data until they are set.
 */
public class ItemCarTypeByJson {

    private int code;
    private String message;
    private DataBean data;

    /**
     * Embeds data through its own toString, so the whole nested tree prints on one line, or
     * data=null when unset.
     */
    @Override
    public String toString() {
        return "ItemCarTypeByJson{" +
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
     * Can be serialized as one object together with its cars, which works only because CarsBean is
     * Serializable too.
     */
    public static class DataBean implements Serializable{


        /**
         * Read through isPayPwd, the boolean getter form, rather than a get prefix.
         */
        private boolean payPwd;

        /**
         * bonus, bonusLimitOne and bonusSum are separate doubles; nothing here checks one against
         * another.
         */
        private double bonus;

        private double bonusLimitOne;

        private double bonusSum;

        /**
         * Null if never set, so callers that iterate it must check first.
         */
        private List<CarsBean> cars;

        public double getBonusLimitOne() {
            return bonusLimitOne;
        }

        public void setBonusLimitOne(double bonusLimitOne) {
            this.bonusLimitOne = bonusLimitOne;
        }

        public double getBonusSum() {
            return bonusSum;
        }

        public void setBonusSum(double bonusSum) {
            this.bonusSum = bonusSum;
        }

        /**
         * Prints cars, payPwd and bonus only; bonusLimitOne and bonusSum do not appear in this
         * text.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "cars=" + cars +
                    ", payPwd=" + payPwd +
                    ", bonus=" + bonus +
                    '}';
        }


        public boolean isPayPwd() {
            return payPwd;
        }

        public void setPayPwd(boolean payPwd) {
            this.payPwd = payPwd;
        }


        public double getBonus() {
            return bonus;
        }

        public void setBonus(double bonus) {
            this.bonus = bonus;
        }

        /**
         * Returns the stored list itself, not a copy, so changes the caller makes show up in this
         * bean.
         */
        public List<CarsBean> getCars() {
            return cars;
        }

        public void setCars(List<CarsBean> cars) {
            this.cars = cars;
        }

        /**
         * Describes one car type. Its sizes, weight, quantity and prices are doubles, so
         * fractional values keep their fraction, unlike the int fields of the detail model.
         */
        public static class CarsBean implements Serializable{
            private double loadWeight;
            private String carImages;
            private double quantity;
            private String carName;
            private double carWidth;
            private double minPrice;
            private double minMum;
            private double carLength;
            private double distancePrice;
            private int carId;
            private double carHeigth;

            /**
             * Quotes the two String fields and prints numbers bare; for example, carName Van
             * prints as carName='Van'.
             */
            @Override
            public String toString() {
                return "CarsBean{" +
                        "loadWeight=" + loadWeight +
                        ", carImages='" + carImages + '\'' +
                        ", quantity=" + quantity +
                        ", carName='" + carName + '\'' +
                        ", carWidth=" + carWidth +
                        ", minPrice=" + minPrice +
                        ", minMum=" + minMum +
                        ", carLength=" + carLength +
                        ", distancePrice=" + distancePrice +
                        ", carId=" + carId +
                        ", carHeigth=" + carHeigth +
                        '}';
            }

            public double getLoadWeight() {
                return loadWeight;
            }

            public void setLoadWeight(double loadWeight) {
                this.loadWeight = loadWeight;
            }

            public String getCarImages() {
                return carImages;
            }

            public void setCarImages(String carImages) {
                this.carImages = carImages;
            }

            public double getQuantity() {
                return quantity;
            }

            public void setQuantity(double quantity) {
                this.quantity = quantity;
            }

            public String getCarName() {
                return carName;
            }

            public void setCarName(String carName) {
                this.carName = carName;
            }

            public double getCarWidth() {
                return carWidth;
            }

            public void setCarWidth(double carWidth) {
                this.carWidth = carWidth;
            }

            public double getMinPrice() {
                return minPrice;
            }

            public void setMinPrice(double minPrice) {
                this.minPrice = minPrice;
            }

            public double getMinMum() {
                return minMum;
            }

            public void setMinMum(double minMum) {
                this.minMum = minMum;
            }

            public double getCarLength() {
                return carLength;
            }

            public void setCarLength(double carLength) {
                this.carLength = carLength;
            }

            public double getDistancePrice() {
                return distancePrice;
            }

            public void setDistancePrice(double distancePrice) {
                this.distancePrice = distancePrice;
            }

            public int getCarId() {
                return carId;
            }

            public void setCarId(int carId) {
                this.carId = carId;
            }

            public double getCarHeigth() {
                return carHeigth;
            }

            public void setCarHeigth(double carHeigth) {
                this.carHeigth = carHeigth;
            }
        }
    }
}
