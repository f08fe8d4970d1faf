/*
 * Represents one route stop: a destination name and address, coordinates as doubles, and a contact
 * name and phone. It implements Serializable and holds only String and double fields, so the whole
 * object can go through Java serialization. The full constructor sets every field at once, while
 * the empty one leaves the Strings null and the coordinates 0.0 for the setters to fill.
 */
package com.eb.yallavan.bean;

import java.io.Serializable;

public class RouteItemBean implements Serializable {
     /**
      * Package-private, so code in the same package can change these fields without the setters.
      */
     String destination;
     String destinationAddress;
     /**
      * Coordinates here are doubles, while the order model keeps them as Strings, so moving data
      * between the two needs parsing or formatting.
      */
     double destinationLnt;
     double destinationLat;
     String fullName;
     String contactsPhone;
    @Override
    public String toString() {
        return "RouteItemBean{" +
                "destination='" + destination + '\'' +
                ", destinationAddress='" + destinationAddress + '\'' +
                ", destinationLnt=" + destinationLnt +
                ", destinationLat=" + destinationLat +
                ", fullName='" + fullName + '\'' +
                ", contactsPhone='" + contactsPhone + '\'' +
                '}';
    }


    /**
     * Longitude comes before latitude; since both are double, swapping them still compiles but
     * stores the point with its coordinates reversed.
     */
    public  RouteItemBean(String destination, String destinationAddress, double destinationLnt, double destinationLat, String fullName, String contactsPhone) {
         this.destination = destination;
        this.destinationAddress = destinationAddress;
        this.destinationLnt = destinationLnt;
        this.destinationLat = destinationLat;
        this.fullName = fullName;
        this.contactsPhone = contactsPhone;
    }


    public RouteItemBean() {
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
