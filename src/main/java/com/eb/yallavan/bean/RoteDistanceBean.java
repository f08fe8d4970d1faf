/*
 * Holds a parsed directions reply as nested lists: routes, each with legs, each leg with one
 * distance made of a text and an int value. Nothing here totals legs, so a caller wanting a
 * route's full distance adds distance.value over every leg of that route.
 */
package com.eb.yallavan.bean;

import java.util.List;

/** Reply of the Directions request: status "OK" and the metres of each leg. */
public class RoteDistanceBean {

    /**
     * Raw text, so a check against "OK" is a case-sensitive string comparison done by the caller.
     */
    private String status;
    /**
     * Null until set; a caller reading routes.get(0) must first check that it is non-null and
     * non-empty, or the call throws.
     */
    private List<RoutesBean> routes;

    @Override
    public String toString() {
        return "RoteDistanceBean{status='" + status + "', routes=" + routes + "}";
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<RoutesBean> getRoutes() {
        return routes;
    }

    public void setRoutes(List<RoutesBean> routes) {
        this.routes = routes;
    }

    public static class RoutesBean {

        private List<LegsBean> legs;

        @Override
        public String toString() {
            return "RoutesBean{legs=" + legs + "}";
        }

        public List<LegsBean> getLegs() {
            return legs;
        }

        public void setLegs(List<LegsBean> legs) {
            this.legs = legs;
        }

        public static class LegsBean {

            private DistanceBean distance;

            @Override
            public String toString() {
                return "LegsBean{distance=" + distance + "}";
            }

            public DistanceBean getDistance() {
                return distance;
            }

            public void setDistance(DistanceBean distance) {
                this.distance = distance;
            }

            public static class DistanceBean {

                private String text;
                /**
                 * An int, while text is a separate label string; nothing here keeps the two in
                 * step.
                 */
                private int value;

                @Override
                public String toString() {
                    return "DistanceBean{text='" + text + "', value=" + value + "}";
                }

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public int getValue() {
                    return value;
                }

                public void setValue(int value) {
                    this.value = value;
                }
            }
        }
    }
}
