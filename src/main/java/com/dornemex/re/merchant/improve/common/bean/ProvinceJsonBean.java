/*
 * Province entry holding a name and a list of cities; each city has a name and a list of area
 * strings.
 */
package com.dornemex.re.merchant.improve.common.bean;

import java.util.List;

public class ProvinceJsonBean {

    public String name;
    public List<CityBean> city;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The city-list accessors read and write the public field city directly, so code using either
     * the accessors or the field sees the same list.
     */
    public List<CityBean> getCityList() {
        return city;
    }

    public void setCityList(List<CityBean> cityList) {
        this.city = cityList;
    }

    public static class CityBean {

        public String name;
        public List<String> area;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getArea() {
            return area;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }
    }
}
