// Stands in for the platform SDK's holder of the map set-up answer (map type, map service, initial range).
// Filled from the platform's XML answer by field name (see XmlFieldMapper).
package com.hikvision.vmsnetsdk;

public class SDKGISInitInfo {

    public SDKGIS sdkGIS;

    /** The map service part. */
    public static class GovMap {
        private String mapUrl;
        private InitRange initRange;

        public String getMapUrl() {
            return mapUrl;
        }

        public InitRange getInitRange() {
            return initRange;
        }
    }

    /** The initial map extent. */
    public static class InitRange {
        private double xMin;
        private double yMin;
        private double xMax;
        private double yMax;

        public double getxMin() {
            return xMin;
        }

        public double getyMin() {
            return yMin;
        }

        public double getxMax() {
            return xMax;
        }

        public double getyMax() {
            return yMax;
        }
    }

    /** The online map part (type and initial centre). */
    public static class SDKGIS {
        private int mapType;
        private double initLat;
        private double initLng;

        public int getMapType() {
            return mapType;
        }

        public double getInitLat() {
            return initLat;
        }

        public double getInitLng() {
            return initLng;
        }
    }

    private int mapType;

    private GovMap govMap;

    public int getMapType() {
        return mapType;
    }

    public GovMap getGovMap() {
        return govMap;
    }
}
