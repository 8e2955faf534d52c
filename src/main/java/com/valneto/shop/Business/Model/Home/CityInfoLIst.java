/*
 * Read-only shape of a three-level region response: a status plus provinces, each holding cities
 * in pec, each holding areas in areas. Names and ids are strings at every level.
 */
package com.valneto.shop.Business.Model.Home;

import java.util.List;

/**
 * 省市区列表
 */
public class CityInfoLIst {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        /**
         * The province id is read under the key prince_id, spelled as it stands.
         */
        private String prince_id;
        private List<PecBean> pec;

        public String getName() {
            return name;
        }

        public String getPrince_id() {
            return prince_id;
        }

        public List<PecBean> getPec() {
            return pec;
        }

        public static class PecBean {

            private String name;
            private String city_id;
            /**
             * A list at any level is null when the reply omits it, so walking down the levels
             * needs null checks.
             */
            private List<AreasBean> areas;

            public String getName() {
                return name;
            }

            public String getCity_id() {
                return city_id;
            }

            public List<AreasBean> getAreas() {
                return areas;
            }

            public static class AreasBean {

                /**
                 * Area fields carry the area_ prefix, unlike name and city_id one level up.
                 */
                private String area_name;
                private String area_id;

                public String getArea_name() {
                    return area_name;
                }

                public String getArea_id() {
                    return area_id;
                }
            }
        }
    }
}
