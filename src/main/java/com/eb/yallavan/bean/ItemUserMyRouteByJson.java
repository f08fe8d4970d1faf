/*
 * Holds a reply whose data is a list of saved routes, each with an int type, a name, one starting
 * point and an ordered list of destinations. The starting point and each destination carry a place
 * name, an address text, two double coordinates, a contact name and a phone. Every stop therefore
 * keeps its own contact, apart from the route's. The route and destination types both implement
 * Serializable, so a route and its destinations can go through Java serialization as one object
 * graph. The outer reply type does not, so only the rows, not the reply, can be written that way.
 */
package com.eb.yallavan.bean;

import java.io.Serializable;
import java.util.List;

/** Frequent routes of the user. type is the route id; coordinates are numbers. */
public class ItemUserMyRouteByJson {

    private int code;
    private String message;
    /**
     * Null until set, so callers check it before listing routes.
     */
    private List<DataBean> data;

    @Override
    public String toString() {
        return "ItemUserMyRouteByJson{code=" + code + ", message='" + message + "', data=" + data + "}";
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

    /**
     * Serializing a route also writes its destinations list. This works only when the list's
     * runtime class is itself serializable, as java.util.ArrayList is; otherwise
     * ObjectOutputStream throws NotSerializableException.
     */
    public static class DataBean implements Serializable {

        /**
         * A primitive int, so a route built on the client without setType reads 0.
         */
        private int type;
        private String routeName;
        private String starting;
        private String startingAddress;
        /**
         * Both start coordinates are primitive doubles, so an unset point reads 0.0, 0.0 and
         * cannot be told apart from a real point at those values.
         */
        private double startingLnt;
        private double startingLat;
        /**
         * Contact for the start; each destination has its own fullName and contactsPhone fields
         * with the same names.
         */
        private String fullName;
        private String contactsPhone;
        /**
         * Null until set; list order is the order in which destinations were parsed or added, and
         * nothing here reorders them.
         */
        private List<DestinationsBean> destinations;

        @Override
        public String toString() {
            return "DataBean{type=" + type + ", routeName='" + routeName + "', starting='" + starting
                    + "', startingAddress='" + startingAddress + "', startingLnt=" + startingLnt
                    + ", startingLat=" + startingLat + ", fullName='" + fullName + "', contactsPhone='"
                    + contactsPhone + "', destinations=" + destinations + "}";
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getRouteName() {
            return routeName;
        }

        public void setRouteName(String routeName) {
            this.routeName = routeName;
        }

        public String getStarting() {
            return starting;
        }

        public void setStarting(String starting) {
            this.starting = starting;
        }

        public String getStartingAddress() {
            return startingAddress;
        }

        public void setStartingAddress(String startingAddress) {
            this.startingAddress = startingAddress;
        }

        public double getStartingLnt() {
            return startingLnt;
        }

        public void setStartingLnt(double startingLnt) {
            this.startingLnt = startingLnt;
        }

        public double getStartingLat() {
            return startingLat;
        }

        public void setStartingLat(double startingLat) {
            this.startingLat = startingLat;
        }

        public String getFullName() {
            return fullName;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public String getContactsPhone() {
            return contactsPhone;
        }

        public void setContactsPhone(String contactsPhone) {
            this.contactsPhone = contactsPhone;
        }

        public List<DestinationsBean> getDestinations() {
            return destinations;
        }

        public void setDestinations(List<DestinationsBean> destinations) {
            this.destinations = destinations;
        }

        /**
         * Has no reference back to its route, so a destination on its own does not know which
         * route or start it belongs to.
         */
        public static class DestinationsBean implements Serializable {

            private String destination;
            private String destinationAddress;
            /**
             * The same double pair as the start, reading 0.0 when never set.
             */
            private double destinationLnt;
            private double destinationLat;
            /**
             * Belongs to this stop alone; setting it does not touch the route's field of the same
             * name.
             */
            private String fullName;
            private String contactsPhone;

            @Override
            public String toString() {
                return "DestinationsBean{destination='" + destination + "', destinationAddress='"
                        + destinationAddress + "', destinationLnt=" + destinationLnt + ", destinationLat="
                        + destinationLat + ", fullName='" + fullName + "', contactsPhone='" + contactsPhone
                        + "'}";
            }

            public String getDestination() {
                return destination;
            }

            public void setDestination(String destination) {
                this.destination = destination;
            }

            public String getDestinationAddress() {
                return destinationAddress;
            }

            public void setDestinationAddress(String destinationAddress) {
                this.destinationAddress = destinationAddress;
            }

            public double getDestinationLnt() {
                return destinationLnt;
            }

            public void setDestinationLnt(double destinationLnt) {
                this.destinationLnt = destinationLnt;
            }

            public double getDestinationLat() {
                return destinationLat;
            }

            public void setDestinationLat(double destinationLat) {
                this.destinationLat = destinationLat;
            }

            public String getFullName() {
                return fullName;
            }

            public void setFullName(String fullName) {
                this.fullName = fullName;
            }

            public String getContactsPhone() {
                return contactsPhone;
            }

            public void setContactsPhone(String contactsPhone) {
                this.contactsPhone = contactsPhone;
            }
        }
    }
}
