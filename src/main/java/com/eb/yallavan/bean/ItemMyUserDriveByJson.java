/*
 * Holds the favourite-driver reply as a two-level list. Each DataBean names a vehicle type and
 * lists its DriversBean entries, each with an id, portrait, last name, plate and state. A screen
 * that shows them must flatten or nest the groups itself; nothing here sorts or merges them.
 */
package com.eb.yallavan.bean;

import java.util.List;

/** Favourite drivers grouped by vehicle type. */
public class ItemMyUserDriveByJson {

    private int code;
    private String message;
    private List<DataBean> data;

    @Override
    public String toString() {
        return "ItemMyUserDriveByJson{code=" + code + ", message='" + message + "', data=" + data + "}";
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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String vehicleTypeName;
        /**
         * May be null or empty for a group. A nested list must check it before counting rows.
         */
        private List<DriversBean> drivers;

        @Override
        public String toString() {
            return "DataBean{vehicleTypeName='" + vehicleTypeName + "', drivers=" + drivers + "}";
        }

        public String getVehicleTypeName() {
            return vehicleTypeName;
        }

        public void setVehicleTypeName(String vehicleTypeName) {
            this.vehicleTypeName = vehicleTypeName;
        }

        public List<DriversBean> getDrivers() {
            return drivers;
        }

        public void setDrivers(List<DriversBean> drivers) {
            this.drivers = drivers;
        }

        public static class DriversBean {

            /**
             * Numeric id, the only field here meant to tell drivers apart.
             */
            private int id;
            /**
             * If shown through ViewHolder.setImageViewByGlide, a value that is null or fails to
             * load shows the placeholder instead.
             */
            private String portrait;
            private String lastName;
            private String plateNumber;
            /**
             * A plain int with no constants defined in this class, so callers compare raw values.
             */
            private int driverState;

            @Override
            public String toString() {
                // Prints all five fields for logging.
                return "DriversBean{id=" + id + ", portrait='" + portrait + "', lastName='" + lastName
                        + "', plateNumber='" + plateNumber + "', driverState=" + driverState + "}";
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getPortrait() {
                return portrait;
            }

            public void setPortrait(String portrait) {
                this.portrait = portrait;
            }

            public String getLastName() {
                return lastName;
            }

            public void setLastName(String lastName) {
                this.lastName = lastName;
            }

            public String getPlateNumber() {
                return plateNumber;
            }

            public void setPlateNumber(String plateNumber) {
                this.plateNumber = plateNumber;
            }

            public int getDriverState() {
                return driverState;
            }

            public void setDriverState(int driverState) {
                this.driverState = driverState;
            }
        }
    }
}
