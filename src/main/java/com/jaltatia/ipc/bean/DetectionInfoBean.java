/*
 * Holds a device's detection state as mutable flags and strings, filled through setters and read
 * through getters, with only the default constructor. For each of twenty detection kinds it keeps
 * four flags: whether the device supports the detection, whether it supports pushing alerts for
 * it, whether the detection is on, and whether pushing is on. No method links these flags, so
 * setting pushOn true for a kind whose support flag is false stores exactly that. Sensitivities
 * are strings that are stored and returned unchanged, never parsed.
 */
package com.jaltatia.ipc.bean;

/**
 * A device's detection settings by detection kind (md motion, od tamper, id intrusion, lcd line
 * crossing, peopleDet people, and the others): whether each is supported, on, and pushes messages,
 * and the sensitivities as the device words them.
 */
public class DetectionInfoBean {
    /**
     * Push-on flags, one per kind, all starting false because Java zeroes boolean fields, so a
     * bean that was never filled reports every push as off.
     */
    private boolean peopleDetPushOn;
    private boolean fdPushOn;
    private boolean mdPushOn;
    private boolean odPushOn;
    private boolean lcdPushOn;
    private boolean idPushOn;
    private boolean erPushOn;
    private boolean lrPushOn;
    private boolean wdPushOn;
    private boolean pgPushOn;
    private boolean fmPushOn;
    private boolean pdPushOn;
    private boolean cdPushOn;
    private boolean tltPushOn;
    private boolean tlPushOn;
    private boolean ttPushOn;
    private boolean aePushOn;
    private boolean wfdPushOn;
    private boolean scPushOn;
    /**
     * cryDet ends each of the four flag groups, and all four groups cover the same twenty kinds,
     * though the on group lists them in a different order.
     */
    private boolean cryDetPushOn;
    /** How many motion regions the device takes (0 when it does not say). */
    private int mdMaxRegionNum;
    /**
     * Support-for-push flags say whether the device can send alerts for a kind, which is stored
     * separately from whether sending is switched on.
     */
    private boolean supportPeopleDetPush;
    private boolean supportFdPush;
    private boolean supportMdPush;
    private boolean supportOdPush;
    private boolean supportLcdPush;
    private boolean supportIdPush;
    private boolean supportErPush;
    private boolean supportLrPush;
    private boolean supportWdPush;
    private boolean supportPgPush;
    private boolean supportFmPush;
    private boolean supportPdPush;
    private boolean supportCdPush;
    private boolean supportTltPush;
    private boolean supportTlPush;
    private boolean supportTtPush;
    private boolean supportAePush;
    private boolean supportWfdPush;
    private boolean supportScPush;
    private boolean supportCryDetPush;
    /**
     * Support flags for the detections themselves, stored apart from push support, so a kind can
     * be supported while its push support is false.
     */
    private boolean supportPeopleDet;
    private boolean supportFd;
    private boolean supportMd;
    private boolean supportOd;
    private boolean supportLcd;
    private boolean supportId;
    private boolean supportEr;
    private boolean supportLr;
    private boolean supportWd;
    private boolean supportPg;
    private boolean supportFm;
    private boolean supportPd;
    private boolean supportCd;
    private boolean supportTlt;
    private boolean supportTl;
    private boolean supportTt;
    private boolean supportAe;
    private boolean supportWfd;
    private boolean supportSc;
    private boolean supportCryDet;
    /**
     * The on flags run in a different order from the other groups (md first, peopleDet fourth), so
     * code that copies groups should match fields by name, not by position.
     */
    private boolean mdOn;
    private boolean odOn;
    private boolean idOn;
    private boolean peopleDetOn;
    private boolean lcdOn;
    private boolean erOn;
    private boolean lrOn;
    private boolean wdOn;
    private boolean pgOn;
    private boolean fmOn;
    private boolean pdOn;
    private boolean tlOn;
    private boolean ttOn;
    private boolean tltOn;
    private boolean wfdOn;
    private boolean scOn;
    private boolean aeOn;
    private boolean fdOn;
    private boolean cdOn;
    private boolean cryDetOn;
    /**
     * All sensitivity strings stay null until set, and since they are never parsed, any comparison
     * must use the device's own wording.
     */
    private String peopleDetSensibility;
    private String motionDetSensibility;
    private String tamperDetSensibility;
    private String cryDetSensibility;
    /**
     * The five sensitivities cover people, motion, tamper, cry and vehicle detection, and the
     * other kinds have none in this class.
     */
    private String vehicleDetSensibility;

    /**
     * Each getter returns the stored field directly, with no check against support, so false can
     * mean either switched off or never filled.
     */
    public boolean isPeopleDetPushOn() {
        return peopleDetPushOn;
    }

    public boolean isFdPushOn() {
        return fdPushOn;
    }

    /**
     * Motion push is stored on its own, so read it together with isSupportMdPush and isMdOn, since
     * none of the three implies another.
     */
    public boolean isMdPushOn() {
        return mdPushOn;
    }

    public boolean isOdPushOn() {
        return odPushOn;
    }

    public boolean isLcdPushOn() {
        return lcdPushOn;
    }

    public boolean isIdPushOn() {
        return idPushOn;
    }

    public boolean isErPushOn() {
        return erPushOn;
    }

    public boolean isLrPushOn() {
        return lrPushOn;
    }

    public boolean isWdPushOn() {
        return wdPushOn;
    }

    public boolean isPgPushOn() {
        return pgPushOn;
    }

    public boolean isFmPushOn() {
        return fmPushOn;
    }

    public boolean isPdPushOn() {
        return pdPushOn;
    }

    /**
     * cd push is read without regard to supportCdPush, so both must be checked when only supported
     * pushes should count.
     */
    public boolean isCdPushOn() {
        return cdPushOn;
    }

    public boolean isTltPushOn() {
        return tltPushOn;
    }

    public boolean isTlPushOn() {
        return tlPushOn;
    }

    public boolean isTtPushOn() {
        return ttPushOn;
    }

    public boolean isAePushOn() {
        return aePushOn;
    }

    public boolean isWfdPushOn() {
        return wfdPushOn;
    }

    public boolean isScPushOn() {
        return scPushOn;
    }

    /**
     * This is the last push-on getter, and the support-for-push getters that follow use the same
     * kind order.
     */
    public boolean isCryDetPushOn() {
        return cryDetPushOn;
    }

    /**
     * Support-for-push getters pair one to one with the push-on getters, so each kind X has
     * isXPushOn and isSupportXPush.
     */
    public boolean isSupportPeopleDetPush() {
        return supportPeopleDetPush;
    }

    public boolean isSupportFdPush() {
        return supportFdPush;
    }

    public boolean isSupportMdPush() {
        return supportMdPush;
    }

    public boolean isSupportOdPush() {
        return supportOdPush;
    }

    public boolean isSupportLcdPush() {
        return supportLcdPush;
    }

    public boolean isSupportIdPush() {
        return supportIdPush;
    }

    public boolean isSupportErPush() {
        return supportErPush;
    }

    public boolean isSupportLrPush() {
        return supportLrPush;
    }

    public boolean isSupportWdPush() {
        return supportWdPush;
    }

    public boolean isSupportPgPush() {
        return supportPgPush;
    }

    public boolean isSupportFmPush() {
        return supportFmPush;
    }

    public boolean isSupportPdPush() {
        return supportPdPush;
    }

    public boolean isSupportCdPush() {
        return supportCdPush;
    }

    /**
     * isSupportTltPush reads its own field and is not derived from isSupportTlPush or
     * isSupportTtPush.
     */
    public boolean isSupportTltPush() {
        return supportTltPush;
    }

    public boolean isSupportTlPush() {
        return supportTlPush;
    }

    public boolean isSupportTtPush() {
        return supportTtPush;
    }

    public boolean isSupportAePush() {
        return supportAePush;
    }

    public boolean isSupportWfdPush() {
        return supportWfdPush;
    }

    public boolean isSupportScPush() {
        return supportScPush;
    }

    public boolean isSupportCryDetPush() {
        return supportCryDetPush;
    }

    /**
     * Detection support getters. Together with the on and push getters, each of the twenty kinds
     * has four boolean getters, eighty in all.
     */
    public boolean isSupportPeopleDet() {
        return supportPeopleDet;
    }

    public boolean isSupportFd() {
        return supportFd;
    }

    /**
     * Returns false both when the device lacks motion detection and when this bean was never
     * filled, and the two cases cannot be told apart here.
     */
    public boolean isSupportMd() {
        return supportMd;
    }

    public boolean isSupportOd() {
        return supportOd;
    }

    public boolean isSupportLcd() {
        return supportLcd;
    }

    public boolean isSupportId() {
        return supportId;
    }

    public boolean isSupportEr() {
        return supportEr;
    }

    public boolean isSupportLr() {
        return supportLr;
    }

    public boolean isSupportWd() {
        return supportWd;
    }

    public boolean isSupportPg() {
        return supportPg;
    }

    public boolean isSupportFm() {
        return supportFm;
    }

    public boolean isSupportPd() {
        return supportPd;
    }

    public boolean isSupportCd() {
        return supportCd;
    }

    /**
     * tlt support is a separate field from tl and tt support, despite the shared letters.
     */
    public boolean isSupportTlt() {
        return supportTlt;
    }

    public boolean isSupportTl() {
        return supportTl;
    }

    public boolean isSupportTt() {
        return supportTt;
    }

    public boolean isSupportAe() {
        return supportAe;
    }

    public boolean isSupportWfd() {
        return supportWfd;
    }

    public boolean isSupportSc() {
        return supportSc;
    }

    public boolean isSupportCryDet() {
        return supportCryDet;
    }

    /**
     * The on getters follow the on fields' order, not the order of the support and push groups.
     */
    public boolean isMdOn() {
        return mdOn;
    }

    public boolean isOdOn() {
        return odOn;
    }

    public boolean isIdOn() {
        return idOn;
    }

    /**
     * peopleDet comes fourth among the on getters but first in the push and support groups.
     */
    public boolean isPeopleDetOn() {
        return peopleDetOn;
    }

    public boolean isLcdOn() {
        return lcdOn;
    }

    public boolean isErOn() {
        return erOn;
    }

    public boolean isLrOn() {
        return lrOn;
    }

    public boolean isWdOn() {
        return wdOn;
    }

    public boolean isPgOn() {
        return pgOn;
    }

    public boolean isFmOn() {
        return fmOn;
    }

    public boolean isPdOn() {
        return pdOn;
    }

    public boolean isTlOn() {
        return tlOn;
    }

    public boolean isTtOn() {
        return ttOn;
    }

    public boolean isTltOn() {
        return tltOn;
    }

    public boolean isWfdOn() {
        return wfdOn;
    }

    public boolean isScOn() {
        return scOn;
    }

    public boolean isAeOn() {
        return aeOn;
    }

    public boolean isFdOn() {
        return fdOn;
    }

    public boolean isCdOn() {
        return cdOn;
    }

    public boolean isCryDetOn() {
        return cryDetOn;
    }

    /**
     * Sensitivity getters return the raw strings, or null if never set. For example, a bean given
     * only md flags returns null from all five.
     */
    public String getPeopleDetSensibility() {
        return peopleDetSensibility;
    }

    public String getMotionDetSensibility() {
        return motionDetSensibility;
    }

    public String getTamperDetSensibility() {
        return tamperDetSensibility;
    }

    public String getCryDetSensibility() {
        return cryDetSensibility;
    }

    public String getVehicleDetSensibility() {
        return vehicleDetSensibility;
    }

    /**
     * Each setter stores its value and does nothing else: no validation, no notification, and no
     * change to related flags.
     */
    public void setPeopleDetPushOn(boolean peopleDetPushOn) {
        this.peopleDetPushOn = peopleDetPushOn;
    }

    public void setFdPushOn(boolean fdPushOn) {
        this.fdPushOn = fdPushOn;
    }

    /**
     * Setting motion push to true leaves mdOn and supportMdPush as they were, so a caller that
     * wants all three consistent must set each one.
     */
    public void setMdPushOn(boolean mdPushOn) {
        this.mdPushOn = mdPushOn;
    }

    public void setOdPushOn(boolean odPushOn) {
        this.odPushOn = odPushOn;
    }

    public void setLcdPushOn(boolean lcdPushOn) {
        this.lcdPushOn = lcdPushOn;
    }

    public void setIdPushOn(boolean idPushOn) {
        this.idPushOn = idPushOn;
    }

    public void setErPushOn(boolean erPushOn) {
        this.erPushOn = erPushOn;
    }

    public void setLrPushOn(boolean lrPushOn) {
        this.lrPushOn = lrPushOn;
    }

    public void setWdPushOn(boolean wdPushOn) {
        this.wdPushOn = wdPushOn;
    }

    public void setPgPushOn(boolean pgPushOn) {
        this.pgPushOn = pgPushOn;
    }

    public void setFmPushOn(boolean fmPushOn) {
        this.fmPushOn = fmPushOn;
    }

    public void setPdPushOn(boolean pdPushOn) {
        this.pdPushOn = pdPushOn;
    }

    public void setCdPushOn(boolean cdPushOn) {
        this.cdPushOn = cdPushOn;
    }

    public void setTltPushOn(boolean tltPushOn) {
        this.tltPushOn = tltPushOn;
    }

    public void setTlPushOn(boolean tlPushOn) {
        this.tlPushOn = tlPushOn;
    }

    public void setTtPushOn(boolean ttPushOn) {
        this.ttPushOn = ttPushOn;
    }

    public void setAePushOn(boolean aePushOn) {
        this.aePushOn = aePushOn;
    }

    public void setWfdPushOn(boolean wfdPushOn) {
        this.wfdPushOn = wfdPushOn;
    }

    public void setScPushOn(boolean scPushOn) {
        this.scPushOn = scPushOn;
    }

    public void setCryDetPushOn(boolean cryDetPushOn) {
        this.cryDetPushOn = cryDetPushOn;
    }

    /**
     * Support-for-push setters, in the same kind order as the push-on setters above.
     */
    public void setSupportPeopleDetPush(boolean supportPeopleDetPush) {
        this.supportPeopleDetPush = supportPeopleDetPush;
    }

    public void setSupportFdPush(boolean supportFdPush) {
        this.supportFdPush = supportFdPush;
    }

    public void setSupportMdPush(boolean supportMdPush) {
        this.supportMdPush = supportMdPush;
    }

    public void setSupportOdPush(boolean supportOdPush) {
        this.supportOdPush = supportOdPush;
    }

    public void setSupportLcdPush(boolean supportLcdPush) {
        this.supportLcdPush = supportLcdPush;
    }

    public void setSupportIdPush(boolean supportIdPush) {
        this.supportIdPush = supportIdPush;
    }

    public void setSupportErPush(boolean supportErPush) {
        this.supportErPush = supportErPush;
    }

    public void setSupportLrPush(boolean supportLrPush) {
        this.supportLrPush = supportLrPush;
    }

    public void setSupportWdPush(boolean supportWdPush) {
        this.supportWdPush = supportWdPush;
    }

    public void setSupportPgPush(boolean supportPgPush) {
        this.supportPgPush = supportPgPush;
    }

    public void setSupportFmPush(boolean supportFmPush) {
        this.supportFmPush = supportFmPush;
    }

    public void setSupportPdPush(boolean supportPdPush) {
        this.supportPdPush = supportPdPush;
    }

    public void setSupportCdPush(boolean supportCdPush) {
        this.supportCdPush = supportCdPush;
    }

    /**
     * Writes only the tlt push support field and leaves the tl and tt push support fields
     * untouched.
     */
    public void setSupportTltPush(boolean supportTltPush) {
        this.supportTltPush = supportTltPush;
    }

    public void setSupportTlPush(boolean supportTlPush) {
        this.supportTlPush = supportTlPush;
    }

    public void setSupportTtPush(boolean supportTtPush) {
        this.supportTtPush = supportTtPush;
    }

    public void setSupportAePush(boolean supportAePush) {
        this.supportAePush = supportAePush;
    }

    public void setSupportWfdPush(boolean supportWfdPush) {
        this.supportWfdPush = supportWfdPush;
    }

    public void setSupportScPush(boolean supportScPush) {
        this.supportScPush = supportScPush;
    }

    public void setSupportCryDetPush(boolean supportCryDetPush) {
        this.supportCryDetPush = supportCryDetPush;
    }

    /**
     * Detection support setters, where a later call overwrites an earlier one, so the last value
     * written wins.
     */
    public void setSupportPeopleDet(boolean supportPeopleDet) {
        this.supportPeopleDet = supportPeopleDet;
    }

    public void setSupportFd(boolean supportFd) {
        this.supportFd = supportFd;
    }

    public void setSupportMd(boolean supportMd) {
        this.supportMd = supportMd;
    }

    public void setSupportOd(boolean supportOd) {
        this.supportOd = supportOd;
    }

    public void setSupportLcd(boolean supportLcd) {
        this.supportLcd = supportLcd;
    }

    public void setSupportId(boolean supportId) {
        this.supportId = supportId;
    }

    public void setSupportEr(boolean supportEr) {
        this.supportEr = supportEr;
    }

    public void setSupportLr(boolean supportLr) {
        this.supportLr = supportLr;
    }

    public void setSupportWd(boolean supportWd) {
        this.supportWd = supportWd;
    }

    public void setSupportPg(boolean supportPg) {
        this.supportPg = supportPg;
    }

    public void setSupportFm(boolean supportFm) {
        this.supportFm = supportFm;
    }

    public void setSupportPd(boolean supportPd) {
        this.supportPd = supportPd;
    }

    public void setSupportCd(boolean supportCd) {
        this.supportCd = supportCd;
    }

    /**
     * Sets tlt support alone, and supportTl and supportTt keep their own values.
     */
    public void setSupportTlt(boolean supportTlt) {
        this.supportTlt = supportTlt;
    }

    public void setSupportTl(boolean supportTl) {
        this.supportTl = supportTl;
    }

    public void setSupportTt(boolean supportTt) {
        this.supportTt = supportTt;
    }

    public void setSupportAe(boolean supportAe) {
        this.supportAe = supportAe;
    }

    public void setSupportWfd(boolean supportWfd) {
        this.supportWfd = supportWfd;
    }

    public void setSupportSc(boolean supportSc) {
        this.supportSc = supportSc;
    }

    public void setSupportCryDet(boolean supportCryDet) {
        this.supportCryDet = supportCryDet;
    }

    /**
     * On setters, in the on fields' order, with mdOn first.
     */
    public void setMdOn(boolean mdOn) {
        this.mdOn = mdOn;
    }

    public void setOdOn(boolean odOn) {
        this.odOn = odOn;
    }

    public void setIdOn(boolean idOn) {
        this.idOn = idOn;
    }

    public void setPeopleDetOn(boolean peopleDetOn) {
        this.peopleDetOn = peopleDetOn;
    }

    public void setLcdOn(boolean lcdOn) {
        this.lcdOn = lcdOn;
    }

    public void setErOn(boolean erOn) {
        this.erOn = erOn;
    }

    public void setLrOn(boolean lrOn) {
        this.lrOn = lrOn;
    }

    public void setWdOn(boolean wdOn) {
        this.wdOn = wdOn;
    }

    public void setPgOn(boolean pgOn) {
        this.pgOn = pgOn;
    }

    public void setFmOn(boolean fmOn) {
        this.fmOn = fmOn;
    }

    public void setPdOn(boolean pdOn) {
        this.pdOn = pdOn;
    }

    public void setTlOn(boolean tlOn) {
        this.tlOn = tlOn;
    }

    public void setTtOn(boolean ttOn) {
        this.ttOn = ttOn;
    }

    /**
     * tltOn is set separately from tlOn and ttOn, because the three names share letters but are
     * distinct fields.
     */
    public void setTltOn(boolean tltOn) {
        this.tltOn = tltOn;
    }

    public void setWfdOn(boolean wfdOn) {
        this.wfdOn = wfdOn;
    }

    public void setScOn(boolean scOn) {
        this.scOn = scOn;
    }

    public void setAeOn(boolean aeOn) {
        this.aeOn = aeOn;
    }

    public void setFdOn(boolean fdOn) {
        this.fdOn = fdOn;
    }

    public void setCdOn(boolean cdOn) {
        this.cdOn = cdOn;
    }

    public void setCryDetOn(boolean cryDetOn) {
        this.cryDetOn = cryDetOn;
    }

    /**
     * Accepts any string, including null or empty, and a null set here reads back as null.
     */
    public void setPeopleDetSensibility(String peopleDetSensibility) {
        this.peopleDetSensibility = peopleDetSensibility;
    }

    /**
     * Motion sensitivity goes with the md flags, even though its name uses motionDet.
     */
    public void setMotionDetSensibility(String motionDetSensibility) {
        this.motionDetSensibility = motionDetSensibility;
    }

    /**
     * Tamper sensitivity goes with the od flags, following the kind list on the class.
     */
    public void setTamperDetSensibility(String tamperDetSensibility) {
        this.tamperDetSensibility = tamperDetSensibility;
    }

    public void setCryDetSensibility(String cryDetSensibility) {
        this.cryDetSensibility = cryDetSensibility;
    }

    public void setVehicleDetSensibility(String vehicleDetSensibility) {
        this.vehicleDetSensibility = vehicleDetSensibility;
    }

    /**
     * Returns the stored count unchanged, and with 0 a caller cannot tell how many regions the
     * device accepts.
     */
    public int getMdMaxRegionNum() {
        return mdMaxRegionNum;
    }

}
