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
     * One key/val entry, the shape all three lists share.
     */
    public static class KeyValBean {
        /**
         * There are no setters, so outside code never sets key or val; they are filled only when
         * Gson parses the JSON.
         */
        private String key;
        /**
         * For appraisal tags, String.split takes a regex, so the "|" separator must be passed as
         * "\\|". A plain "|" would split between every character.
         */
        private String val;

        public String getKey() {
            return key;
        }

        public String getVal() {
            return val;
        }
    }

    /**
     * One home banner: val is the image path appended to the banner prefix.
     */
    public static class CargoBannersBean extends KeyValBean {
    }

    /**
     * One hot message: key is the title shown in the flipper, val the page address opened on tap.
     */
    public static class CargoHotMsgsBean extends KeyValBean {
    }

    /**
     * Evaluation tags of one rating: key is the rating "1".."5", val the tags joined with "|".
     */
    public static class CargoAppraisalTagsBean extends KeyValBean {
    }
}
