/*
 * Holds, for twenty detection kinds named by short codes (ppd, fd, md, od, lcd, id, er, lr, wd,
 * pg, fm, pd, cd, tlt, tl, tt, ae, wfd, sc, cryDet), two separate sets of boolean flags. One set
 * says what the device supports (message push, sound alarm, light alarm); the other says what is
 * switched on (message push, an overall alarm switch, and sound and light alarm switches). A
 * further code, fc, has only the three support flags. There is no constructor, so every flag
 * starts false and callers fill the bean through setters. Each getter returns only its own field
 * and each setter writes only its own field.
 */
package com.jaltatia.ipc.bean;

/**
 * What each detection kind of a device may trigger (message push, sound alarm, light alarm), and
 * what is on.
 */
public class LinkageCapabilityBean {
    /**
     * The switch fields come in pairs per kind, message push first and then the alarm switch, in
     * the order ppd, fd, md, od, lcd, id, er, lr, wd, pg, fm, pd, cd, tlt, tl, tt, ae, wfd, sc,
     * cryDet. The support blocks below reuse the same twenty codes in the same order.
     */
    private boolean ppdMsgPushEnable;
    /**
     * This overall ppd alarm switch is a separate field from ppdSoundAlarmEnable and
     * ppdLightAlarmEnable, so writing any one of the three leaves the other two unchanged.
     */
    private boolean ppdAlarmOn;
    private boolean fdMsgPushEnable;
    private boolean fdAlarmOn;
    private boolean mdMsgPushEnable;
    private boolean mdAlarmOn;
    private boolean odMsgPushEnable;
    private boolean odAlarmOn;
    private boolean lcdMsgPushEnable;
    private boolean lcdAlarmOn;
    private boolean idMsgPushEnable;
    private boolean idAlarmOn;
    private boolean erMsgPushEnable;
    private boolean erAlarmOn;
    private boolean lrMsgPushEnable;
    private boolean lrAlarmOn;
    private boolean wdMsgPushEnable;
    private boolean wdAlarmOn;
    private boolean pgMsgPushEnable;
    private boolean pgAlarmOn;
    private boolean fmMsgPushEnable;
    private boolean fmAlarmOn;
    private boolean pdMsgPushEnable;
    private boolean pdAlarmOn;
    private boolean cdMsgPushEnable;
    private boolean cdAlarmOn;
    private boolean tltMsgPushEnable;
    private boolean tltAlarmOn;
    private boolean tlMsgPushEnable;
    private boolean tlAlarmOn;
    private boolean ttMsgPushEnable;
    private boolean ttAlarmOn;
    private boolean aeMsgPushEnable;
    private boolean aeAlarmOn;
    private boolean wfdMsgPushEnable;
    private boolean wfdAlarmOn;
    private boolean scMsgPushEnable;
    private boolean scAlarmOn;
    private boolean cryDetMsgPushEnable;
    private boolean cryDetAlarmOn;
    /**
     * Message push support, one flag per kind in the same order as the switches above. A
     * combination such as supportMdMsgPush false with mdMsgPushEnable true is kept exactly as
     * given.
     */
    private boolean supportPpdMsgPush;
    private boolean supportFdMsgPush;
    private boolean supportMdMsgPush;
    private boolean supportOdMsgPush;
    private boolean supportLcdMsgPush;
    private boolean supportIdMsgPush;
    private boolean supportErMsgPush;
    private boolean supportLrMsgPush;
    private boolean supportWdMsgPush;
    private boolean supportPgMsgPush;
    private boolean supportFmMsgPush;
    private boolean supportPdMsgPush;
    private boolean supportCdMsgPush;
    private boolean supportTltMsgPush;
    private boolean supportTlMsgPush;
    private boolean supportTtMsgPush;
    private boolean supportAeMsgPush;
    private boolean supportWfdMsgPush;
    private boolean supportScMsgPush;
    private boolean supportCryDetMsgPush;
    /**
     * Sound and light alarm support, paired per kind with sound first, in the same kind order.
     * Each flag stands alone, so a device can support one alarm and not the other.
     */
    private boolean supportPpdSoundAlarm;
    private boolean supportPpdLightAlarm;
    private boolean supportFdSoundAlarm;
    private boolean supportFdLightAlarm;
    private boolean supportMdSoundAlarm;
    private boolean supportMdLightAlarm;
    private boolean supportOdSoundAlarm;
    private boolean supportOdLightAlarm;
    private boolean supportLcdSoundAlarm;
    private boolean supportLcdLightAlarm;
    private boolean supportIdSoundAlarm;
    private boolean supportIdLightAlarm;
    private boolean supportErSoundAlarm;
    private boolean supportErLightAlarm;
    private boolean supportLrSoundAlarm;
    private boolean supportLrLightAlarm;
    private boolean supportWdSoundAlarm;
    private boolean supportWdLightAlarm;
    private boolean supportPgSoundAlarm;
    private boolean supportPgLightAlarm;
    private boolean supportFmSoundAlarm;
    private boolean supportFmLightAlarm;
    private boolean supportPdSoundAlarm;
    private boolean supportPdLightAlarm;
    private boolean supportCdSoundAlarm;
    private boolean supportCdLightAlarm;
    private boolean supportTltSoundAlarm;
    private boolean supportTltLightAlarm;
    private boolean supportTlSoundAlarm;
    private boolean supportTlLightAlarm;
    private boolean supportTtSoundAlarm;
    private boolean supportTtLightAlarm;
    private boolean supportAeSoundAlarm;
    private boolean supportAeLightAlarm;
    private boolean supportWfdSoundAlarm;
    private boolean supportWfdLightAlarm;
    private boolean supportScSoundAlarm;
    private boolean supportScLightAlarm;
    private boolean supportCryDetSoundAlarm;
    private boolean supportCryDetLightAlarm;
    /**
     * fc appears only in these three support flags. Unlike the twenty other codes, it has no
     * message push switch, no alarm switch and no sound or light switch in this class.
     */
    private boolean supportFcMsgPush;
    private boolean supportFcSoundAlarm;
    private boolean supportFcLightAlarm;
    /**
     * The sound and light switches, sound then light per kind, follow a different kind order from
     * the blocks above: md, od, id, ppd, lcd, er, lr, wd, pg, fm, pd, tl, tt, tlt, wfd, sc, ae,
     * fd, cd, cryDet. Code that matches fields by position across blocks would therefore pair the
     * wrong kinds.
     */
    private boolean mdSoundAlarmEnable;
    private boolean mdLightAlarmEnable;
    private boolean odSoundAlarmEnable;
    private boolean odLightAlarmEnable;
    private boolean idSoundAlarmEnable;
    private boolean idLightAlarmEnable;
    private boolean ppdSoundAlarmEnable;
    private boolean ppdLightAlarmEnable;
    private boolean lcdSoundAlarmEnable;
    private boolean lcdLightAlarmEnable;
    private boolean erSoundAlarmEnable;
    private boolean erLightAlarmEnable;
    private boolean lrSoundAlarmEnable;
    private boolean lrLightAlarmEnable;
    private boolean wdSoundAlarmEnable;
    private boolean wdLightAlarmEnable;
    private boolean pgSoundAlarmEnable;
    private boolean pgLightAlarmEnable;
    private boolean fmSoundAlarmEnable;
    private boolean fmLightAlarmEnable;
    private boolean pdSoundAlarmEnable;
    private boolean pdLightAlarmEnable;
    private boolean tlSoundAlarmEnable;
    private boolean tlLightAlarmEnable;
    private boolean ttSoundAlarmEnable;
    private boolean ttLightAlarmEnable;
    private boolean tltSoundAlarmEnable;
    private boolean tltLightAlarmEnable;
    private boolean wfdSoundAlarmEnable;
    private boolean wfdLightAlarmEnable;
    private boolean scSoundAlarmEnable;
    private boolean scLightAlarmEnable;
    private boolean aeSoundAlarmEnable;
    private boolean aeLightAlarmEnable;
    private boolean fdSoundAlarmEnable;
    private boolean fdLightAlarmEnable;
    private boolean cdSoundAlarmEnable;
    private boolean cdLightAlarmEnable;
    /**
     * cryDet is the last kind in every block. Like every other flag here, it starts false because
     * the class has no constructor and no field initializers.
     */
    private boolean cryDetSoundAlarmEnable;
    private boolean cryDetLightAlarmEnable;

    /**
     * The getters follow the field blocks in the same order, and each returns only its field with
     * no side effect, so reading can be repeated freely. Whether the device can push for ppd at
     * all is a separate flag, isSupportPpdMsgPush, which the caller must also check.
     */
    public boolean isPpdMsgPushEnable() {
        return ppdMsgPushEnable;
    }

    /**
     * Reads only the overall ppd alarm switch. The ppd sound and light switches are read through
     * isPpdSoundAlarmEnable and isPpdLightAlarmEnable, and they may hold different values because
     * nothing links them.
     */
    public boolean isPpdAlarmOn() {
        return ppdAlarmOn;
    }

    public boolean isFdMsgPushEnable() {
        return fdMsgPushEnable;
    }

    public boolean isFdAlarmOn() {
        return fdAlarmOn;
    }

    /**
     * A full md push check needs two getters. With isSupportMdMsgPush true and this one false, the
     * device can push md messages but is set not to. With support false, this getter can still
     * return true if a caller set it.
     */
    public boolean isMdMsgPushEnable() {
        return mdMsgPushEnable;
    }

    public boolean isMdAlarmOn() {
        return mdAlarmOn;
    }

    public boolean isOdMsgPushEnable() {
        return odMsgPushEnable;
    }

    public boolean isOdAlarmOn() {
        return odAlarmOn;
    }

    /**
     * lcd's switches pair with isSupportLcdMsgPush, isSupportLcdSoundAlarm and
     * isSupportLcdLightAlarm, and all of them read false on a new bean.
     */
    public boolean isLcdMsgPushEnable() {
        return lcdMsgPushEnable;
    }

    public boolean isLcdAlarmOn() {
        return lcdAlarmOn;
    }

    public boolean isIdMsgPushEnable() {
        return idMsgPushEnable;
    }

    public boolean isIdAlarmOn() {
        return idAlarmOn;
    }

    public boolean isErMsgPushEnable() {
        return erMsgPushEnable;
    }

    /**
     * setErAlarmOn is the only writer of this value, and no other setter changes it.
     */
    public boolean isErAlarmOn() {
        return erAlarmOn;
    }

    public boolean isLrMsgPushEnable() {
        return lrMsgPushEnable;
    }

    public boolean isLrAlarmOn() {
        return lrAlarmOn;
    }

    public boolean isWdMsgPushEnable() {
        return wdMsgPushEnable;
    }

    public boolean isWdAlarmOn() {
        return wdAlarmOn;
    }

    public boolean isPgMsgPushEnable() {
        return pgMsgPushEnable;
    }

    public boolean isPgAlarmOn() {
        return pgAlarmOn;
    }

    public boolean isFmMsgPushEnable() {
        return fmMsgPushEnable;
    }

    public boolean isFmAlarmOn() {
        return fmAlarmOn;
    }

    /**
     * pd follows fm here. In the sound and light switch block, however, pd is followed by tl, tt
     * and tlt rather than cd, so the order of the getters differs between blocks.
     */
    public boolean isPdMsgPushEnable() {
        return pdMsgPushEnable;
    }

    public boolean isPdAlarmOn() {
        return pdAlarmOn;
    }

    public boolean isCdMsgPushEnable() {
        return cdMsgPushEnable;
    }

    public boolean isCdAlarmOn() {
        return cdAlarmOn;
    }

    /**
     * tlt, tl and tt are three distinct codes with separate flags, so this getter says nothing
     * about tl or tt.
     */
    public boolean isTltMsgPushEnable() {
        return tltMsgPushEnable;
    }

    public boolean isTltAlarmOn() {
        return tltAlarmOn;
    }

    public boolean isTlMsgPushEnable() {
        return tlMsgPushEnable;
    }

    public boolean isTlAlarmOn() {
        return tlAlarmOn;
    }

    public boolean isTtMsgPushEnable() {
        return ttMsgPushEnable;
    }

    public boolean isTtAlarmOn() {
        return ttAlarmOn;
    }

    public boolean isAeMsgPushEnable() {
        return aeMsgPushEnable;
    }

    public boolean isAeAlarmOn() {
        return aeAlarmOn;
    }

    /**
     * Returns wfd's push switch exactly as it was set, even when isSupportWfdMsgPush is false.
     */
    public boolean isWfdMsgPushEnable() {
        return wfdMsgPushEnable;
    }

    public boolean isWfdAlarmOn() {
        return wfdAlarmOn;
    }

    public boolean isScMsgPushEnable() {
        return scMsgPushEnable;
    }

    public boolean isScAlarmOn() {
        return scAlarmOn;
    }

    /**
     * cryDet closes the message push and alarm switch getters. Its separate sound and light
     * switches are read further down.
     */
    public boolean isCryDetMsgPushEnable() {
        return cryDetMsgPushEnable;
    }

    public boolean isCryDetAlarmOn() {
        return cryDetAlarmOn;
    }

    /**
     * The support getters start here, with the same twenty codes in the same order as the switch
     * getters above. Each reports only what its own setter stored: for example, a bean filled only
     * by setSupportPpdMsgPush(true) returns true here and false from every other support getter.
     */
    public boolean isSupportPpdMsgPush() {
        return supportPpdMsgPush;
    }

    public boolean isSupportFdMsgPush() {
        return supportFdMsgPush;
    }

    /**
     * If this returns false while isMdMsgPushEnable returns true, the bean keeps both values, so
     * the answer depends on which getter a caller reads.
     */
    public boolean isSupportMdMsgPush() {
        return supportMdMsgPush;
    }

    public boolean isSupportOdMsgPush() {
        return supportOdMsgPush;
    }

    public boolean isSupportLcdMsgPush() {
        return supportLcdMsgPush;
    }

    public boolean isSupportIdMsgPush() {
        return supportIdMsgPush;
    }

    public boolean isSupportErMsgPush() {
        return supportErMsgPush;
    }

    public boolean isSupportLrMsgPush() {
        return supportLrMsgPush;
    }

    /**
     * Reports wd push support only. wd's sound and light support are the separate flags
     * isSupportWdSoundAlarm and isSupportWdLightAlarm.
     */
    public boolean isSupportWdMsgPush() {
        return supportWdMsgPush;
    }

    public boolean isSupportPgMsgPush() {
        return supportPgMsgPush;
    }

    public boolean isSupportFmMsgPush() {
        return supportFmMsgPush;
    }

    public boolean isSupportPdMsgPush() {
        return supportPdMsgPush;
    }

    public boolean isSupportCdMsgPush() {
        return supportCdMsgPush;
    }

    public boolean isSupportTltMsgPush() {
        return supportTltMsgPush;
    }

    /**
     * tl's support flag, which is distinct from tlt's flag at isSupportTltMsgPush just before it.
     */
    public boolean isSupportTlMsgPush() {
        return supportTlMsgPush;
    }

    public boolean isSupportTtMsgPush() {
        return supportTtMsgPush;
    }

    public boolean isSupportAeMsgPush() {
        return supportAeMsgPush;
    }

    public boolean isSupportWfdMsgPush() {
        return supportWfdMsgPush;
    }

    public boolean isSupportScMsgPush() {
        return supportScMsgPush;
    }

    /**
     * The last message push support getter. The sound and light support getters follow, two per
     * code.
     */
    public boolean isSupportCryDetMsgPush() {
        return supportCryDetMsgPush;
    }

    /**
     * Sound and light support for ppd are separate fields. For example, calling
     * setSupportPpdSoundAlarm(true) alone makes this getter true and leaves isSupportPpdLightAlarm
     * false.
     */
    public boolean isSupportPpdSoundAlarm() {
        return supportPpdSoundAlarm;
    }

    public boolean isSupportPpdLightAlarm() {
        return supportPpdLightAlarm;
    }

    public boolean isSupportFdSoundAlarm() {
        return supportFdSoundAlarm;
    }

    public boolean isSupportFdLightAlarm() {
        return supportFdLightAlarm;
    }

    /**
     * md sound support pairs with the switch isMdSoundAlarmEnable, which is further down, in the
     * block that starts with md.
     */
    public boolean isSupportMdSoundAlarm() {
        return supportMdSoundAlarm;
    }

    public boolean isSupportMdLightAlarm() {
        return supportMdLightAlarm;
    }

    public boolean isSupportOdSoundAlarm() {
        return supportOdSoundAlarm;
    }

    public boolean isSupportOdLightAlarm() {
        return supportOdLightAlarm;
    }

    public boolean isSupportLcdSoundAlarm() {
        return supportLcdSoundAlarm;
    }

    public boolean isSupportLcdLightAlarm() {
        return supportLcdLightAlarm;
    }

    public boolean isSupportIdSoundAlarm() {
        return supportIdSoundAlarm;
    }

    public boolean isSupportIdLightAlarm() {
        return supportIdLightAlarm;
    }

    /**
     * er sound support. The matching switch, isErSoundAlarmEnable, sits sixth in the switch block,
     * not in the position er has here.
     */
    public boolean isSupportErSoundAlarm() {
        return supportErSoundAlarm;
    }

    public boolean isSupportErLightAlarm() {
        return supportErLightAlarm;
    }

    public boolean isSupportLrSoundAlarm() {
        return supportLrSoundAlarm;
    }

    public boolean isSupportLrLightAlarm() {
        return supportLrLightAlarm;
    }

    public boolean isSupportWdSoundAlarm() {
        return supportWdSoundAlarm;
    }

    public boolean isSupportWdLightAlarm() {
        return supportWdLightAlarm;
    }

    public boolean isSupportPgSoundAlarm() {
        return supportPgSoundAlarm;
    }

    public boolean isSupportPgLightAlarm() {
        return supportPgLightAlarm;
    }

    public boolean isSupportFmSoundAlarm() {
        return supportFmSoundAlarm;
    }

    public boolean isSupportFmLightAlarm() {
        return supportFmLightAlarm;
    }

    /**
     * pd sound support. Its switch, isPdSoundAlarmEnable, holds whatever was set, whatever this
     * flag says.
     */
    public boolean isSupportPdSoundAlarm() {
        return supportPdSoundAlarm;
    }

    public boolean isSupportPdLightAlarm() {
        return supportPdLightAlarm;
    }

    public boolean isSupportCdSoundAlarm() {
        return supportCdSoundAlarm;
    }

    public boolean isSupportCdLightAlarm() {
        return supportCdLightAlarm;
    }

    public boolean isSupportTltSoundAlarm() {
        return supportTltSoundAlarm;
    }

    public boolean isSupportTltLightAlarm() {
        return supportTltLightAlarm;
    }

    public boolean isSupportTlSoundAlarm() {
        return supportTlSoundAlarm;
    }

    public boolean isSupportTlLightAlarm() {
        return supportTlLightAlarm;
    }

    public boolean isSupportTtSoundAlarm() {
        return supportTtSoundAlarm;
    }

    public boolean isSupportTtLightAlarm() {
        return supportTtLightAlarm;
    }

    /**
     * ae sound support. In the switch block ae comes after sc, as it does here, but that block
     * starts from md rather than ppd.
     */
    public boolean isSupportAeSoundAlarm() {
        return supportAeSoundAlarm;
    }

    public boolean isSupportAeLightAlarm() {
        return supportAeLightAlarm;
    }

    public boolean isSupportWfdSoundAlarm() {
        return supportWfdSoundAlarm;
    }

    public boolean isSupportWfdLightAlarm() {
        return supportWfdLightAlarm;
    }

    public boolean isSupportScSoundAlarm() {
        return supportScSoundAlarm;
    }

    public boolean isSupportScLightAlarm() {
        return supportScLightAlarm;
    }

    /**
     * cryDet sound support. It is followed by cryDet light support, and then by the three fc
     * support getters.
     */
    public boolean isSupportCryDetSoundAlarm() {
        return supportCryDetSoundAlarm;
    }

    public boolean isSupportCryDetLightAlarm() {
        return supportCryDetLightAlarm;
    }

    /**
     * These three fc getters are the only fc values a caller can read from this class, because fc
     * has no switch getters.
     */
    public boolean isSupportFcMsgPush() {
        return supportFcMsgPush;
    }

    public boolean isSupportFcSoundAlarm() {
        return supportFcSoundAlarm;
    }

    public boolean isSupportFcLightAlarm() {
        return supportFcLightAlarm;
    }

    /**
     * The sound and light switch getters follow the field order md, od, id, ppd, lcd, er, lr, wd,
     * pg, fm, pd, tl, tt, tlt, wfd, sc, ae, fd, cd, cryDet. This getter is independent of
     * isMdAlarmOn: md alarm on true with this switch false is a state the bean holds as given.
     */
    public boolean isMdSoundAlarmEnable() {
        return mdSoundAlarmEnable;
    }

    public boolean isMdLightAlarmEnable() {
        return mdLightAlarmEnable;
    }

    public boolean isOdSoundAlarmEnable() {
        return odSoundAlarmEnable;
    }

    public boolean isOdLightAlarmEnable() {
        return odLightAlarmEnable;
    }

    public boolean isIdSoundAlarmEnable() {
        return idSoundAlarmEnable;
    }

    public boolean isIdLightAlarmEnable() {
        return idLightAlarmEnable;
    }

    /**
     * ppd is fourth in this block, not first. Its sound switch pairs with isSupportPpdSoundAlarm.
     */
    public boolean isPpdSoundAlarmEnable() {
        return ppdSoundAlarmEnable;
    }

    public boolean isPpdLightAlarmEnable() {
        return ppdLightAlarmEnable;
    }

    public boolean isLcdSoundAlarmEnable() {
        return lcdSoundAlarmEnable;
    }

    public boolean isLcdLightAlarmEnable() {
        return lcdLightAlarmEnable;
    }

    public boolean isErSoundAlarmEnable() {
        return erSoundAlarmEnable;
    }

    public boolean isErLightAlarmEnable() {
        return erLightAlarmEnable;
    }

    public boolean isLrSoundAlarmEnable() {
        return lrSoundAlarmEnable;
    }

    public boolean isLrLightAlarmEnable() {
        return lrLightAlarmEnable;
    }

    public boolean isWdSoundAlarmEnable() {
        return wdSoundAlarmEnable;
    }

    public boolean isWdLightAlarmEnable() {
        return wdLightAlarmEnable;
    }

    public boolean isPgSoundAlarmEnable() {
        return pgSoundAlarmEnable;
    }

    public boolean isPgLightAlarmEnable() {
        return pgLightAlarmEnable;
    }

    public boolean isFmSoundAlarmEnable() {
        return fmSoundAlarmEnable;
    }

    public boolean isFmLightAlarmEnable() {
        return fmLightAlarmEnable;
    }

    public boolean isPdSoundAlarmEnable() {
        return pdSoundAlarmEnable;
    }

    public boolean isPdLightAlarmEnable() {
        return pdLightAlarmEnable;
    }

    /**
     * tl, tt and tlt come in this order here, the reverse of the tlt, tl, tt order used in the
     * other blocks.
     */
    public boolean isTlSoundAlarmEnable() {
        return tlSoundAlarmEnable;
    }

    public boolean isTlLightAlarmEnable() {
        return tlLightAlarmEnable;
    }

    public boolean isTtSoundAlarmEnable() {
        return ttSoundAlarmEnable;
    }

    public boolean isTtLightAlarmEnable() {
        return ttLightAlarmEnable;
    }

    public boolean isTltSoundAlarmEnable() {
        return tltSoundAlarmEnable;
    }

    public boolean isTltLightAlarmEnable() {
        return tltLightAlarmEnable;
    }

    public boolean isWfdSoundAlarmEnable() {
        return wfdSoundAlarmEnable;
    }

    public boolean isWfdLightAlarmEnable() {
        return wfdLightAlarmEnable;
    }

    public boolean isScSoundAlarmEnable() {
        return scSoundAlarmEnable;
    }

    public boolean isScLightAlarmEnable() {
        return scLightAlarmEnable;
    }

    public boolean isAeSoundAlarmEnable() {
        return aeSoundAlarmEnable;
    }

    public boolean isAeLightAlarmEnable() {
        return aeLightAlarmEnable;
    }

    /**
     * fd is near the end of this block. Its sound switch pairs with isSupportFdSoundAlarm and is
     * unrelated to isFdAlarmOn.
     */
    public boolean isFdSoundAlarmEnable() {
        return fdSoundAlarmEnable;
    }

    public boolean isFdLightAlarmEnable() {
        return fdLightAlarmEnable;
    }

    public boolean isCdSoundAlarmEnable() {
        return cdSoundAlarmEnable;
    }

    public boolean isCdLightAlarmEnable() {
        return cdLightAlarmEnable;
    }

    /**
     * The last getter. cryDet's light switch pairs with isSupportCryDetLightAlarm.
     */
    public boolean isCryDetSoundAlarmEnable() {
        return cryDetSoundAlarmEnable;
    }

    public boolean isCryDetLightAlarmEnable() {
        return cryDetLightAlarmEnable;
    }

    /**
     * The setters follow the same order as the getters, and each writes only its own field.
     * setPpdMsgPushEnable(true) changes isPpdMsgPushEnable and nothing else, neither the ppd
     * support flag nor the ppd alarm switch.
     */
    public void setPpdMsgPushEnable(boolean ppdMsgPushEnable) {
        this.ppdMsgPushEnable = ppdMsgPushEnable;
    }

    /**
     * setPpdAlarmOn(false) leaves ppdSoundAlarmEnable and ppdLightAlarmEnable as they were, so
     * turning those off needs their own setters.
     */
    public void setPpdAlarmOn(boolean ppdAlarmOn) {
        this.ppdAlarmOn = ppdAlarmOn;
    }

    public void setFdMsgPushEnable(boolean fdMsgPushEnable) {
        this.fdMsgPushEnable = fdMsgPushEnable;
    }

    public void setFdAlarmOn(boolean fdAlarmOn) {
        this.fdAlarmOn = fdAlarmOn;
    }

    /**
     * Stores md's push switch even when supportMdMsgPush is false, because this class makes no
     * check against the support flag.
     */
    public void setMdMsgPushEnable(boolean mdMsgPushEnable) {
        this.mdMsgPushEnable = mdMsgPushEnable;
    }

    public void setMdAlarmOn(boolean mdAlarmOn) {
        this.mdAlarmOn = mdAlarmOn;
    }

    public void setOdMsgPushEnable(boolean odMsgPushEnable) {
        this.odMsgPushEnable = odMsgPushEnable;
    }

    public void setOdAlarmOn(boolean odAlarmOn) {
        this.odAlarmOn = odAlarmOn;
    }

    /**
     * Writes lcd's push switch only. lcd's sound and light switches are set through
     * setLcdSoundAlarmEnable and setLcdLightAlarmEnable.
     */
    public void setLcdMsgPushEnable(boolean lcdMsgPushEnable) {
        this.lcdMsgPushEnable = lcdMsgPushEnable;
    }

    public void setLcdAlarmOn(boolean lcdAlarmOn) {
        this.lcdAlarmOn = lcdAlarmOn;
    }

    public void setIdMsgPushEnable(boolean idMsgPushEnable) {
        this.idMsgPushEnable = idMsgPushEnable;
    }

    public void setIdAlarmOn(boolean idAlarmOn) {
        this.idAlarmOn = idAlarmOn;
    }

    public void setErMsgPushEnable(boolean erMsgPushEnable) {
        this.erMsgPushEnable = erMsgPushEnable;
    }

    public void setErAlarmOn(boolean erAlarmOn) {
        this.erAlarmOn = erAlarmOn;
    }

    /**
     * lr is set here, and er is set through setErMsgPushEnable just before; the two codes share no
     * field.
     */
    public void setLrMsgPushEnable(boolean lrMsgPushEnable) {
        this.lrMsgPushEnable = lrMsgPushEnable;
    }

    public void setLrAlarmOn(boolean lrAlarmOn) {
        this.lrAlarmOn = lrAlarmOn;
    }

    public void setWdMsgPushEnable(boolean wdMsgPushEnable) {
        this.wdMsgPushEnable = wdMsgPushEnable;
    }

    public void setWdAlarmOn(boolean wdAlarmOn) {
        this.wdAlarmOn = wdAlarmOn;
    }

    public void setPgMsgPushEnable(boolean pgMsgPushEnable) {
        this.pgMsgPushEnable = pgMsgPushEnable;
    }

    public void setPgAlarmOn(boolean pgAlarmOn) {
        this.pgAlarmOn = pgAlarmOn;
    }

    /**
     * Writes fm's push switch only. fm's alarm switch is set separately through setFmAlarmOn.
     */
    public void setFmMsgPushEnable(boolean fmMsgPushEnable) {
        this.fmMsgPushEnable = fmMsgPushEnable;
    }

    public void setFmAlarmOn(boolean fmAlarmOn) {
        this.fmAlarmOn = fmAlarmOn;
    }

    public void setPdMsgPushEnable(boolean pdMsgPushEnable) {
        this.pdMsgPushEnable = pdMsgPushEnable;
    }

    public void setPdAlarmOn(boolean pdAlarmOn) {
        this.pdAlarmOn = pdAlarmOn;
    }

    public void setCdMsgPushEnable(boolean cdMsgPushEnable) {
        this.cdMsgPushEnable = cdMsgPushEnable;
    }

    public void setCdAlarmOn(boolean cdAlarmOn) {
        this.cdAlarmOn = cdAlarmOn;
    }

    /**
     * Writes tlt only. The tl and tt flags keep their values.
     */
    public void setTltMsgPushEnable(boolean tltMsgPushEnable) {
        this.tltMsgPushEnable = tltMsgPushEnable;
    }

    public void setTltAlarmOn(boolean tltAlarmOn) {
        this.tltAlarmOn = tltAlarmOn;
    }

    public void setTlMsgPushEnable(boolean tlMsgPushEnable) {
        this.tlMsgPushEnable = tlMsgPushEnable;
    }

    public void setTlAlarmOn(boolean tlAlarmOn) {
        this.tlAlarmOn = tlAlarmOn;
    }

    public void setTtMsgPushEnable(boolean ttMsgPushEnable) {
        this.ttMsgPushEnable = ttMsgPushEnable;
    }

    public void setTtAlarmOn(boolean ttAlarmOn) {
        this.ttAlarmOn = ttAlarmOn;
    }

    /**
     * Writes ae's push switch. Calling it twice with the same value leaves the bean unchanged,
     * since it is a plain assignment.
     */
    public void setAeMsgPushEnable(boolean aeMsgPushEnable) {
        this.aeMsgPushEnable = aeMsgPushEnable;
    }

    public void setAeAlarmOn(boolean aeAlarmOn) {
        this.aeAlarmOn = aeAlarmOn;
    }

    public void setWfdMsgPushEnable(boolean wfdMsgPushEnable) {
        this.wfdMsgPushEnable = wfdMsgPushEnable;
    }

    public void setWfdAlarmOn(boolean wfdAlarmOn) {
        this.wfdAlarmOn = wfdAlarmOn;
    }

    public void setScMsgPushEnable(boolean scMsgPushEnable) {
        this.scMsgPushEnable = scMsgPushEnable;
    }

    public void setScAlarmOn(boolean scAlarmOn) {
        this.scAlarmOn = scAlarmOn;
    }

    /**
     * The last of the switch setters for the message push and alarm pairs. cryDet's alarm switch
     * is set next.
     */
    public void setCryDetMsgPushEnable(boolean cryDetMsgPushEnable) {
        this.cryDetMsgPushEnable = cryDetMsgPushEnable;
    }

    public void setCryDetAlarmOn(boolean cryDetAlarmOn) {
        this.cryDetAlarmOn = cryDetAlarmOn;
    }

    /**
     * The support setters store what the device reports it can do. Setting support to false does
     * not clear the matching switch: for example, setSupportMdMsgPush(false) after
     * setMdMsgPushEnable(true) leaves isMdMsgPushEnable true.
     */
    public void setSupportPpdMsgPush(boolean supportPpdMsgPush) {
        this.supportPpdMsgPush = supportPpdMsgPush;
    }

    public void setSupportFdMsgPush(boolean supportFdMsgPush) {
        this.supportFdMsgPush = supportFdMsgPush;
    }

    public void setSupportMdMsgPush(boolean supportMdMsgPush) {
        this.supportMdMsgPush = supportMdMsgPush;
    }

    public void setSupportOdMsgPush(boolean supportOdMsgPush) {
        this.supportOdMsgPush = supportOdMsgPush;
    }

    public void setSupportLcdMsgPush(boolean supportLcdMsgPush) {
        this.supportLcdMsgPush = supportLcdMsgPush;
    }

    /**
     * Writes id push support only. idMsgPushEnable keeps whatever value it had.
     */
    public void setSupportIdMsgPush(boolean supportIdMsgPush) {
        this.supportIdMsgPush = supportIdMsgPush;
    }

    public void setSupportErMsgPush(boolean supportErMsgPush) {
        this.supportErMsgPush = supportErMsgPush;
    }

    public void setSupportLrMsgPush(boolean supportLrMsgPush) {
        this.supportLrMsgPush = supportLrMsgPush;
    }

    public void setSupportWdMsgPush(boolean supportWdMsgPush) {
        this.supportWdMsgPush = supportWdMsgPush;
    }

    public void setSupportPgMsgPush(boolean supportPgMsgPush) {
        this.supportPgMsgPush = supportPgMsgPush;
    }

    public void setSupportFmMsgPush(boolean supportFmMsgPush) {
        this.supportFmMsgPush = supportFmMsgPush;
    }

    public void setSupportPdMsgPush(boolean supportPdMsgPush) {
        this.supportPdMsgPush = supportPdMsgPush;
    }

    public void setSupportCdMsgPush(boolean supportCdMsgPush) {
        this.supportCdMsgPush = supportCdMsgPush;
    }

    /**
     * Writes tlt push support. tl and tt support are set by the two setters that follow.
     */
    public void setSupportTltMsgPush(boolean supportTltMsgPush) {
        this.supportTltMsgPush = supportTltMsgPush;
    }

    public void setSupportTlMsgPush(boolean supportTlMsgPush) {
        this.supportTlMsgPush = supportTlMsgPush;
    }

    public void setSupportTtMsgPush(boolean supportTtMsgPush) {
        this.supportTtMsgPush = supportTtMsgPush;
    }

    public void setSupportAeMsgPush(boolean supportAeMsgPush) {
        this.supportAeMsgPush = supportAeMsgPush;
    }

    public void setSupportWfdMsgPush(boolean supportWfdMsgPush) {
        this.supportWfdMsgPush = supportWfdMsgPush;
    }

    public void setSupportScMsgPush(boolean supportScMsgPush) {
        this.supportScMsgPush = supportScMsgPush;
    }

    /**
     * The last message push support setter. The paired sound and light support setters follow.
     */
    public void setSupportCryDetMsgPush(boolean supportCryDetMsgPush) {
        this.supportCryDetMsgPush = supportCryDetMsgPush;
    }

    /**
     * The sound and light support setters, two per code. Each flag is written alone, so filling
     * these from a device report takes forty calls, one per flag.
     */
    public void setSupportPpdSoundAlarm(boolean supportPpdSoundAlarm) {
        this.supportPpdSoundAlarm = supportPpdSoundAlarm;
    }

    public void setSupportPpdLightAlarm(boolean supportPpdLightAlarm) {
        this.supportPpdLightAlarm = supportPpdLightAlarm;
    }

    public void setSupportFdSoundAlarm(boolean supportFdSoundAlarm) {
        this.supportFdSoundAlarm = supportFdSoundAlarm;
    }

    public void setSupportFdLightAlarm(boolean supportFdLightAlarm) {
        this.supportFdLightAlarm = supportFdLightAlarm;
    }

    /**
     * md sound support. Setting it does not turn on mdSoundAlarmEnable, which has its own setter
     * further down.
     */
    public void setSupportMdSoundAlarm(boolean supportMdSoundAlarm) {
        this.supportMdSoundAlarm = supportMdSoundAlarm;
    }

    public void setSupportMdLightAlarm(boolean supportMdLightAlarm) {
        this.supportMdLightAlarm = supportMdLightAlarm;
    }

    public void setSupportOdSoundAlarm(boolean supportOdSoundAlarm) {
        this.supportOdSoundAlarm = supportOdSoundAlarm;
    }

    public void setSupportOdLightAlarm(boolean supportOdLightAlarm) {
        this.supportOdLightAlarm = supportOdLightAlarm;
    }

    public void setSupportLcdSoundAlarm(boolean supportLcdSoundAlarm) {
        this.supportLcdSoundAlarm = supportLcdSoundAlarm;
    }

    public void setSupportLcdLightAlarm(boolean supportLcdLightAlarm) {
        this.supportLcdLightAlarm = supportLcdLightAlarm;
    }

    public void setSupportIdSoundAlarm(boolean supportIdSoundAlarm) {
        this.supportIdSoundAlarm = supportIdSoundAlarm;
    }

    public void setSupportIdLightAlarm(boolean supportIdLightAlarm) {
        this.supportIdLightAlarm = supportIdLightAlarm;
    }

    /**
     * er sound support. er's light support is the next setter, and each can be true while the
     * other is false.
     */
    public void setSupportErSoundAlarm(boolean supportErSoundAlarm) {
        this.supportErSoundAlarm = supportErSoundAlarm;
    }

    public void setSupportErLightAlarm(boolean supportErLightAlarm) {
        this.supportErLightAlarm = supportErLightAlarm;
    }

    public void setSupportLrSoundAlarm(boolean supportLrSoundAlarm) {
        this.supportLrSoundAlarm = supportLrSoundAlarm;
    }

    public void setSupportLrLightAlarm(boolean supportLrLightAlarm) {
        this.supportLrLightAlarm = supportLrLightAlarm;
    }

    public void setSupportWdSoundAlarm(boolean supportWdSoundAlarm) {
        this.supportWdSoundAlarm = supportWdSoundAlarm;
    }

    public void setSupportWdLightAlarm(boolean supportWdLightAlarm) {
        this.supportWdLightAlarm = supportWdLightAlarm;
    }

    public void setSupportPgSoundAlarm(boolean supportPgSoundAlarm) {
        this.supportPgSoundAlarm = supportPgSoundAlarm;
    }

    public void setSupportPgLightAlarm(boolean supportPgLightAlarm) {
        this.supportPgLightAlarm = supportPgLightAlarm;
    }

    public void setSupportFmSoundAlarm(boolean supportFmSoundAlarm) {
        this.supportFmSoundAlarm = supportFmSoundAlarm;
    }

    public void setSupportFmLightAlarm(boolean supportFmLightAlarm) {
        this.supportFmLightAlarm = supportFmLightAlarm;
    }

    /**
     * Writes pd sound support only. pd's sound switch is set through setPdSoundAlarmEnable.
     */
    public void setSupportPdSoundAlarm(boolean supportPdSoundAlarm) {
        this.supportPdSoundAlarm = supportPdSoundAlarm;
    }

    public void setSupportPdLightAlarm(boolean supportPdLightAlarm) {
        this.supportPdLightAlarm = supportPdLightAlarm;
    }

    public void setSupportCdSoundAlarm(boolean supportCdSoundAlarm) {
        this.supportCdSoundAlarm = supportCdSoundAlarm;
    }

    public void setSupportCdLightAlarm(boolean supportCdLightAlarm) {
        this.supportCdLightAlarm = supportCdLightAlarm;
    }

    public void setSupportTltSoundAlarm(boolean supportTltSoundAlarm) {
        this.supportTltSoundAlarm = supportTltSoundAlarm;
    }

    public void setSupportTltLightAlarm(boolean supportTltLightAlarm) {
        this.supportTltLightAlarm = supportTltLightAlarm;
    }

    public void setSupportTlSoundAlarm(boolean supportTlSoundAlarm) {
        this.supportTlSoundAlarm = supportTlSoundAlarm;
    }

    public void setSupportTlLightAlarm(boolean supportTlLightAlarm) {
        this.supportTlLightAlarm = supportTlLightAlarm;
    }

    public void setSupportTtSoundAlarm(boolean supportTtSoundAlarm) {
        this.supportTtSoundAlarm = supportTtSoundAlarm;
    }

    public void setSupportTtLightAlarm(boolean supportTtLightAlarm) {
        this.supportTtLightAlarm = supportTtLightAlarm;
    }

    /**
     * Writes ae sound support only. aeSoundAlarmEnable keeps its own value.
     */
    public void setSupportAeSoundAlarm(boolean supportAeSoundAlarm) {
        this.supportAeSoundAlarm = supportAeSoundAlarm;
    }

    public void setSupportAeLightAlarm(boolean supportAeLightAlarm) {
        this.supportAeLightAlarm = supportAeLightAlarm;
    }

    public void setSupportWfdSoundAlarm(boolean supportWfdSoundAlarm) {
        this.supportWfdSoundAlarm = supportWfdSoundAlarm;
    }

    public void setSupportWfdLightAlarm(boolean supportWfdLightAlarm) {
        this.supportWfdLightAlarm = supportWfdLightAlarm;
    }

    public void setSupportScSoundAlarm(boolean supportScSoundAlarm) {
        this.supportScSoundAlarm = supportScSoundAlarm;
    }

    public void setSupportScLightAlarm(boolean supportScLightAlarm) {
        this.supportScLightAlarm = supportScLightAlarm;
    }

    /**
     * cryDet sound support. It is followed by cryDet light support and then the fc setters.
     */
    public void setSupportCryDetSoundAlarm(boolean supportCryDetSoundAlarm) {
        this.supportCryDetSoundAlarm = supportCryDetSoundAlarm;
    }

    public void setSupportCryDetLightAlarm(boolean supportCryDetLightAlarm) {
        this.supportCryDetLightAlarm = supportCryDetLightAlarm;
    }

    /**
     * The only setters for fc: support for message push, sound alarm and light alarm, with no fc
     * switch to go with them in this class.
     */
    public void setSupportFcMsgPush(boolean supportFcMsgPush) {
        this.supportFcMsgPush = supportFcMsgPush;
    }

    public void setSupportFcSoundAlarm(boolean supportFcSoundAlarm) {
        this.supportFcSoundAlarm = supportFcSoundAlarm;
    }

    public void setSupportFcLightAlarm(boolean supportFcLightAlarm) {
        this.supportFcLightAlarm = supportFcLightAlarm;
    }

    /**
     * The switch setters come in the md-first order of their fields. setMdSoundAlarmEnable(true)
     * is kept even when isSupportMdSoundAlarm is false and even when isMdAlarmOn is false.
     */
    public void setMdSoundAlarmEnable(boolean mdSoundAlarmEnable) {
        this.mdSoundAlarmEnable = mdSoundAlarmEnable;
    }

    public void setMdLightAlarmEnable(boolean mdLightAlarmEnable) {
        this.mdLightAlarmEnable = mdLightAlarmEnable;
    }

    public void setOdSoundAlarmEnable(boolean odSoundAlarmEnable) {
        this.odSoundAlarmEnable = odSoundAlarmEnable;
    }

    public void setOdLightAlarmEnable(boolean odLightAlarmEnable) {
        this.odLightAlarmEnable = odLightAlarmEnable;
    }

    public void setIdSoundAlarmEnable(boolean idSoundAlarmEnable) {
        this.idSoundAlarmEnable = idSoundAlarmEnable;
    }

    public void setIdLightAlarmEnable(boolean idLightAlarmEnable) {
        this.idLightAlarmEnable = idLightAlarmEnable;
    }

    /**
     * ppd's sound switch, set apart from ppdAlarmOn. setPpdAlarmOn does not touch this field.
     */
    public void setPpdSoundAlarmEnable(boolean ppdSoundAlarmEnable) {
        this.ppdSoundAlarmEnable = ppdSoundAlarmEnable;
    }

    public void setPpdLightAlarmEnable(boolean ppdLightAlarmEnable) {
        this.ppdLightAlarmEnable = ppdLightAlarmEnable;
    }

    public void setLcdSoundAlarmEnable(boolean lcdSoundAlarmEnable) {
        this.lcdSoundAlarmEnable = lcdSoundAlarmEnable;
    }

    public void setLcdLightAlarmEnable(boolean lcdLightAlarmEnable) {
        this.lcdLightAlarmEnable = lcdLightAlarmEnable;
    }

    public void setErSoundAlarmEnable(boolean erSoundAlarmEnable) {
        this.erSoundAlarmEnable = erSoundAlarmEnable;
    }

    public void setErLightAlarmEnable(boolean erLightAlarmEnable) {
        this.erLightAlarmEnable = erLightAlarmEnable;
    }

    public void setLrSoundAlarmEnable(boolean lrSoundAlarmEnable) {
        this.lrSoundAlarmEnable = lrSoundAlarmEnable;
    }

    public void setLrLightAlarmEnable(boolean lrLightAlarmEnable) {
        this.lrLightAlarmEnable = lrLightAlarmEnable;
    }

    /**
     * wd's sound switch. It has its own support flag, supportWdSoundAlarm, which this setter does
     * not read.
     */
    public void setWdSoundAlarmEnable(boolean wdSoundAlarmEnable) {
        this.wdSoundAlarmEnable = wdSoundAlarmEnable;
    }

    public void setWdLightAlarmEnable(boolean wdLightAlarmEnable) {
        this.wdLightAlarmEnable = wdLightAlarmEnable;
    }

    public void setPgSoundAlarmEnable(boolean pgSoundAlarmEnable) {
        this.pgSoundAlarmEnable = pgSoundAlarmEnable;
    }

    public void setPgLightAlarmEnable(boolean pgLightAlarmEnable) {
        this.pgLightAlarmEnable = pgLightAlarmEnable;
    }

    public void setFmSoundAlarmEnable(boolean fmSoundAlarmEnable) {
        this.fmSoundAlarmEnable = fmSoundAlarmEnable;
    }

    public void setFmLightAlarmEnable(boolean fmLightAlarmEnable) {
        this.fmLightAlarmEnable = fmLightAlarmEnable;
    }

    public void setPdSoundAlarmEnable(boolean pdSoundAlarmEnable) {
        this.pdSoundAlarmEnable = pdSoundAlarmEnable;
    }

    public void setPdLightAlarmEnable(boolean pdLightAlarmEnable) {
        this.pdLightAlarmEnable = pdLightAlarmEnable;
    }

    /**
     * tl is set here, before tt and tlt, which is the reverse of their order in the other setter
     * blocks.
     */
    public void setTlSoundAlarmEnable(boolean tlSoundAlarmEnable) {
        this.tlSoundAlarmEnable = tlSoundAlarmEnable;
    }

    public void setTlLightAlarmEnable(boolean tlLightAlarmEnable) {
        this.tlLightAlarmEnable = tlLightAlarmEnable;
    }

    public void setTtSoundAlarmEnable(boolean ttSoundAlarmEnable) {
        this.ttSoundAlarmEnable = ttSoundAlarmEnable;
    }

    public void setTtLightAlarmEnable(boolean ttLightAlarmEnable) {
        this.ttLightAlarmEnable = ttLightAlarmEnable;
    }

    public void setTltSoundAlarmEnable(boolean tltSoundAlarmEnable) {
        this.tltSoundAlarmEnable = tltSoundAlarmEnable;
    }

    public void setTltLightAlarmEnable(boolean tltLightAlarmEnable) {
        this.tltLightAlarmEnable = tltLightAlarmEnable;
    }

    /**
     * wfd's sound switch. It is written as given, with no check of wfd support.
     */
    public void setWfdSoundAlarmEnable(boolean wfdSoundAlarmEnable) {
        this.wfdSoundAlarmEnable = wfdSoundAlarmEnable;
    }

    public void setWfdLightAlarmEnable(boolean wfdLightAlarmEnable) {
        this.wfdLightAlarmEnable = wfdLightAlarmEnable;
    }

    public void setScSoundAlarmEnable(boolean scSoundAlarmEnable) {
        this.scSoundAlarmEnable = scSoundAlarmEnable;
    }

    public void setScLightAlarmEnable(boolean scLightAlarmEnable) {
        this.scLightAlarmEnable = scLightAlarmEnable;
    }

    public void setAeSoundAlarmEnable(boolean aeSoundAlarmEnable) {
        this.aeSoundAlarmEnable = aeSoundAlarmEnable;
    }

    public void setAeLightAlarmEnable(boolean aeLightAlarmEnable) {
        this.aeLightAlarmEnable = aeLightAlarmEnable;
    }

    /**
     * fd's sound switch. It is unrelated to setFdAlarmOn and to fd's message push switch.
     */
    public void setFdSoundAlarmEnable(boolean fdSoundAlarmEnable) {
        this.fdSoundAlarmEnable = fdSoundAlarmEnable;
    }

    public void setFdLightAlarmEnable(boolean fdLightAlarmEnable) {
        this.fdLightAlarmEnable = fdLightAlarmEnable;
    }

    public void setCdSoundAlarmEnable(boolean cdSoundAlarmEnable) {
        this.cdSoundAlarmEnable = cdSoundAlarmEnable;
    }

    public void setCdLightAlarmEnable(boolean cdLightAlarmEnable) {
        this.cdLightAlarmEnable = cdLightAlarmEnable;
    }

    /**
     * The last pair of setters: cryDet's sound and light switches, separate from setCryDetAlarmOn
     * and from the cryDet support flags.
     */
    public void setCryDetSoundAlarmEnable(boolean cryDetSoundAlarmEnable) {
        this.cryDetSoundAlarmEnable = cryDetSoundAlarmEnable;
    }

    public void setCryDetLightAlarmEnable(boolean cryDetLightAlarmEnable) {
        this.cryDetLightAlarmEnable = cryDetLightAlarmEnable;
    }

}
