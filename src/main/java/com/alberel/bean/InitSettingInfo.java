package com.alberel.bean;

import java.util.List;

/**
 * Start-up settings of the cargo owner app: home banners, hot messages and the evaluation tags.
 * Every entry is a key/val pair; a list stays null when the JSON omits it.
 */
public class InitSettingInfo {
    private List<CargoBannersBean> cargoBanners;
    private List<CargoHotMsgsBean> cargoHotMsgs;
    /**
     * Five entries keyed "1".."5", ordered by rating.
     */
    private List<CargoAppraisalTagsBean> cargoAppraisalTags;

    public List<CargoBannersBean> getCargoBanners() {
        return cargoBanners;
    }

    public void setCargoBanners(List<CargoBannersBean> cargoBanners) {
        this.cargoBanners = cargoBanners;
    }

    public List<CargoHotMsgsBean> getCargoHotMsgs() {
        return cargoHotMsgs;
    }

    public void setCargoHotMsgs(List<CargoHotMsgsBean> cargoHotMsgs) {
        this.cargoHotMsgs = cargoHotMsgs;
    }

    public List<CargoAppraisalTagsBean> getCargoAppraisalTags() {
        return cargoAppraisalTags;
    }

    public void setCargoAppraisalTags(List<CargoAppraisalTagsBean> cargoAppraisalTags) {
        this.cargoAppraisalTags = cargoAppraisalTags;
    }

    /**
     * One home banner: val is the image path appended to the banner prefix.
     */
    public static class CargoBannersBean {
        private String key;
        private String val;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getVal() {
            return val;
        }

        public void setVal(String val) {
            this.val = val;
        }
    }

    /**
     * One hot message: key is the title shown in the flipper, val the page address opened on tap.
     */
    public static class CargoHotMsgsBean {
        private String key;
        private String val;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getVal() {
            return val;
        }

        public void setVal(String val) {
            this.val = val;
        }
    }

    /**
     * Evaluation tags of one rating: key is the rating "1".."5", val the tags joined with "|".
     */
    public static class CargoAppraisalTagsBean {
        private String key;
        private String val;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getVal() {
            return val;
        }

        public void setVal(String val) {
            this.val = val;
        }
    }
}
