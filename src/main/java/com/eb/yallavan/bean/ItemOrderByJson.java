/*
 * Models an order list response: a code and message envelope whose data is a List of DataBean.
 * Each DataBean is one order, with its start point, driver, state codes, total price and a list of
 * DestinationsBean stops. Start and stop coordinates are kept as Strings, so callers must parse
 * them before using them as numbers. DataBean and DestinationsBean implement Serializable, but the
 * envelope does not, and lists are shared rather than copied.
 */
package com.eb.yallavan.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Has no toString of its own, so printing the envelope shows only the default Object text, while
 * each DataBean prints in full.
 */
public class ItemOrderByJson {


    private int code;
    private String message;
    /**
     * Null until set; a null list and an empty list are different states, and callers must handle
     * both.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Serializing one order also writes its destinations, which works because DestinationsBean is
     * Serializable. carId is typed Object, so its runtime value must be serializable as well.
     */
    public static class DataBean implements Serializable {

        private String orderSn;
        /**
         * Coordinates are held as text, so this bean accepts any string, including ones that are
         * not numeric; a value like "31.2" must be converted before any arithmetic.
         */
        private String startingLnt;
        private String startingLat;
        /**
         * orderState and evaluateState are plain int codes with no range check, and this class
         * does not define their meanings.
         */
        private int orderState;
        /**
         * Typed Object, so the getter returns whatever was stored, possibly null, and callers must
         * check its type before casting.
         */
        private Object carId;
        private int driverId;
        private String startingAddress;
        private String driverPhone;
        /**
         * Plain text rather than a date type; no format is enforced.
         */
        private String startTime;
        private int evaluateState;
        private String starting;
        /**
         * A double amount; binary doubles cannot hold every decimal exactly, as 0.1 + 0.2 gives
         * 0.30000000000000004.
         */
        private double tatolPrice;
        /**
         * Stops keep the order of the stored list; nothing here sorts them or removes duplicates.
         */
        private List<DestinationsBean> destinations;

        @Override
        public String toString() {
            return "DataBean{" +
                    "orderSn='" + orderSn + '\'' +
                    ", startingLnt='" + startingLnt + '\'' +
                    ", startingLat='" + startingLat + '\'' +
                    ", orderState=" + orderState +
                    ", carId=" + carId +
                    ", driverId=" + driverId +
                    ", startingAddress='" + startingAddress + '\'' +
                    ", driverPhone='" + driverPhone + '\'' +
                    ", startTime='" + startTime + '\'' +
                    ", evaluateState=" + evaluateState +
                    ", starting='" + starting + '\'' +
                    ", tatolPrice=" + tatolPrice +
                    ", destinations=" + destinations +
                    '}';
        }

        public String getOrderSn() {
            return orderSn;
        }

        public void setOrderSn(String orderSn) {
            this.orderSn = orderSn;
        }

        public String getStartingLnt() {
            return startingLnt;
        }

        public void setStartingLnt(String startingLnt) {
            this.startingLnt = startingLnt;
        }

        public String getStartingLat() {
            return startingLat;
        }

        public void setStartingLat(String startingLat) {
            this.startingLat = startingLat;
        }

        public int getOrderState() {
            return orderState;
        }

        public void setOrderState(int orderState) {
            this.orderState = orderState;
        }

        public Object getCarId() {
            return carId;
        }

        public void setCarId(Object carId) {
            this.carId = carId;
        }

        public int getDriverId() {
            return driverId;
        }

        public void setDriverId(int driverId) {
            this.driverId = driverId;
        }

        public String getStartingAddress() {
            return startingAddress;
        }

        public void setStartingAddress(String startingAddress) {
            this.startingAddress = startingAddress;
        }

        public String getDriverPhone() {
            return driverPhone;
        }

        public void setDriverPhone(String driverPhone) {
            this.driverPhone = driverPhone;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public int getEvaluateState() {
            return evaluateState;
        }

        public void setEvaluateState(int evaluateState) {
            this.evaluateState = evaluateState;
        }

        public String getStarting() {
            return starting;
        }

        public void setStarting(String starting) {
            this.starting = starting;
        }

        public double getTatolPrice() {
            return tatolPrice;
        }

        public void setTatolPrice(double tatolPrice) {
            this.tatolPrice = tatolPrice;
        }

        public List<DestinationsBean> getDestinations() {
            return destinations;
        }

        public void setDestinations(List<DestinationsBean> destinations) {
            this.destinations = destinations;
        }

        /**
         * One stop: a name, an address text and String coordinates in the same form as the order's
         * starting point.
         */
        public static class DestinationsBean implements Serializable {

            private String destinationAddress;
            private String destination;
            private String destinationLat;
            private String destinationLnt;

            /**
             * Quotes all four fields, since each one is a String.
             */
            @Override
            public String toString() {
                return "DestinationsBean{" +
                        "destinationAddress='" + destinationAddress + '\'' +
                        ", destination='" + destination + '\'' +
                        ", destinationLat='" + destinationLat + '\'' +
                        ", destinationLnt='" + destinationLnt + '\'' +
                        '}';
            }

            public String getDestinationAddress() {
                return destinationAddress;
            }

            public void setDestinationAddress(String destinationAddress) {
                this.destinationAddress = destinationAddress;
            }

            public String getDestination() {
                return destination;
            }

            public void setDestination(String destination) {
                this.destination = destination;
            }

            public String getDestinationLat() {
                return destinationLat;
            }

            public void setDestinationLat(String destinationLat) {
                this.destinationLat = destinationLat;
            }

            public String getDestinationLnt() {
                return destinationLnt;
            }

            public void setDestinationLnt(String destinationLnt) {
                this.destinationLnt = destinationLnt;
            }
        }
    }
}
