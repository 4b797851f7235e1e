/*
 * Holds one endpoint's configuration as a mutable set of values: connection details, topic names
 * with their QoS levels, certificate and key names, timing numbers and many boolean switches. Each
 * field is private and has one getter and one setter that read or write it directly, with no
 * validation, conversion, copying or side effect. Callers fill an instance through setters in any
 * order and read it back through getters. Nothing here requires any field to be set or keeps
 * related fields consistent.
 */
package com.zebra.rfid.api3;

/**
 * No constructor is declared, so the implicit no-argument one leaves every reference field null
 * and every boolean false until a setter runs. There is no synchronization: an instance shared
 * between threads needs outside coordination for one thread's setter calls to be seen by another.
 */
public class EndpointConfigurationInfo {
    /**
     * The enum-typed fields type, operation, protocol, hostvfy and the four QoS fields have no
     * default value here, so a caller reading them before setting them gets null.
     */
    private ENUM_EP_TYPE type;
    private ENUM_EP_OPERATION operation;
    private ENUM_EP_PROTOCOL_TYPE protocol;
    /**
     * Name, address and credential strings are stored exactly as passed, including null or empty
     * strings. No trimming or format check is done, so an invalid value is only caught, if at all,
     * by whatever code consumes this object.
     */
    private String epname;
    private String url;
    /**
     * Port is a boxed Integer rather than an int, so null can mean "not set". For example, after
     * setPort(null), getPort() returns null, and assigning that result to an int would throw
     * NullPointerException on unboxing.
     */
    private Integer port;
    private String username;
    private String password;
    private String tenantid;
    private String clientid;
    private String subname;
    /**
     * Each topic name (subname, lwname, pub1name, pub2name) has its own QoS field. The two are set
     * independently, so a QoS may be present with no name, or the reverse.
     */
    private ENUM_EP_QOS qossub;
    private String lwname;
    private ENUM_EP_QOS qoslw;
    private String pub1name;
    private ENUM_EP_QOS qospub1;
    private String pub2name;
    private ENUM_EP_QOS qospub2;
    private String certname;
    private String cacertname;
    private String keyname;
    private String keyalg;
    /**
     * The ret booleans come in en and ds pairs for the same suffix (sub, lw, pub1, pub2). Each is
     * a separate field, so both members of a pair can be true at once; nothing here makes them
     * exclusive.
     */
    private boolean enretsub;
    private boolean enretlw;
    private boolean enretpub1;
    private boolean enretpub2;
    private boolean dsretsub;
    private boolean dsretlw;
    private boolean dsretpub1;
    private boolean dsretpub2;
    private ENUM_HOST_VERIFY hostvfy;
    /**
     * rcdelaymin and rcdelaymax are stored independently with no ordering check. Calling
     * setRcdelaymin(30) and then setRcdelaymax(10) leaves min above max, and both getters return
     * those values unchanged.
     */
    private Integer rcdelaymin;
    private Integer rcdelaymax;
    /**
     * keepalive and hbinterval are nullable Integers like port, and negative or zero values are
     * accepted as given.
     */
    private Integer keepalive;
    private boolean noexec;
    private Integer hbinterval;
    /**
     * encleanss and dscleanss are another en and ds pair kept as two unrelated booleans, so their
     * combined meaning is left to the consumer.
     */
    private boolean encleanss;
    private boolean dscleanss;
    /**
     * The en event flags each have a ds twin with the same suffix further down. All of them
     * default to false, so an unset flag cannot be told apart from one explicitly set to false.
     */
    private boolean enfwupevt;
    private boolean enfiledlevt;
    private boolean enntpevt;
    private boolean enbatstevt;
    private boolean enhbbtstatevt;
    private boolean entmpevt;
    private boolean enntwevt;
    private boolean enpwrevt;
    private boolean enexceptevt;
    private boolean enhrtbtevt;
    private boolean entermstevt;
    /**
     * The ds event flags mirror the en flags suffix by suffix. A setter on one flag never touches
     * its twin.
     */
    private boolean dsfwupevt;
    private boolean dsfiledlevt;
    private boolean dsntpevt;
    private boolean dsbatstevt;
    private boolean dshbbtstatevt;
    private boolean dstmpevt;
    private boolean dsntwevt;
    private boolean dspwrevt;
    private boolean dsexceptevt;
    private boolean dshrtbtevt;
    private boolean dstermstevt;

    /**
     * Every getter returns the stored field itself. For String, Integer and enum values there is
     * nothing to copy, since those types are immutable; for booleans it is a plain primitive
     * value.
     */
    public String getCacertname() {
        return this.cacertname;
    }

    public String getCertname() {
        return this.certname;
    }

    public String getClientid() {
        return this.clientid;
    }

    /**
     * Boolean getters use the get prefix rather than is, which bean tools that look only for isX
     * accessors on boolean properties may not pick up.
     */
    public boolean getDsbatstevt() {
        return this.dsbatstevt;
    }

    public boolean getDscleanss() {
        return this.dscleanss;
    }

    public boolean getDsexceptevt() {
        return this.dsexceptevt;
    }

    public boolean getDsfiledlevt() {
        return this.dsfiledlevt;
    }

    public boolean getDsfwupevt() {
        return this.dsfwupevt;
    }

    public boolean getDshbbtstatevt() {
        return this.dshbbtstatevt;
    }

    public boolean getDshrtbtevt() {
        return this.dshrtbtevt;
    }

    public boolean getDsntpevt() {
        return this.dsntpevt;
    }

    public boolean getDsntwevt() {
        return this.dsntwevt;
    }

    public boolean getDspwrevt() {
        return this.dspwrevt;
    }

    public boolean getDsretlw() {
        return this.dsretlw;
    }

    public boolean getDsretpub1() {
        return this.dsretpub1;
    }

    public boolean getDsretpub2() {
        return this.dsretpub2;
    }

    public boolean getDsretsub() {
        return this.dsretsub;
    }

    public boolean getDstermstevt() {
        return this.dstermstevt;
    }

    public boolean getDstmpevt() {
        return this.dstmpevt;
    }

    public boolean getEnbatstevt() {
        return this.enbatstevt;
    }

    public boolean getEncleanss() {
        return this.encleanss;
    }

    public boolean getEnexceptevt() {
        return this.enexceptevt;
    }

    public boolean getEnfiledlevt() {
        return this.enfiledlevt;
    }

    public boolean getEnfwupevt() {
        return this.enfwupevt;
    }

    public boolean getEnhbbtstatevt() {
        return this.enhbbtstatevt;
    }

    public boolean getEnhrtbtevt() {
        return this.enhrtbtevt;
    }

    public boolean getEnntpevt() {
        return this.enntpevt;
    }

    public boolean getEnntwevt() {
        return this.enntwevt;
    }

    public boolean getEnpwrevt() {
        return this.enpwrevt;
    }

    public boolean getEnretlw() {
        return this.enretlw;
    }

    public boolean getEnretpub1() {
        return this.enretpub1;
    }

    public boolean getEnretpub2() {
        return this.enretpub2;
    }

    public boolean getEnretsub() {
        return this.enretsub;
    }

    public boolean getEntermstevt() {
        return this.entermstevt;
    }

    public boolean getEntmpevt() {
        return this.entmpevt;
    }

    public String getEpname() {
        return this.epname;
    }

    /**
     * Returns the stored Integer, possibly null, without substituting a default.
     */
    public Integer getHbinterval() {
        return this.hbinterval;
    }

    /**
     * Returns null if setHostvfy was never called.
     */
    public ENUM_HOST_VERIFY getHostvfy() {
        return this.hostvfy;
    }

    public Integer getKeepalive() {
        return this.keepalive;
    }

    public String getKeyalg() {
        return this.keyalg;
    }

    public String getKeyname() {
        return this.keyname;
    }

    public String getLwname() {
        return this.lwname;
    }

    public boolean getNoexec() {
        return this.noexec;
    }

    public ENUM_EP_OPERATION getOperation() {
        return this.operation;
    }

    public String getPassword() {
        return this.password;
    }

    /**
     * Callers that need an int must check this for null before unboxing.
     */
    public Integer getPort() {
        return this.port;
    }

    public ENUM_EP_PROTOCOL_TYPE getProtocol() {
        return this.protocol;
    }

    public String getPub1name() {
        return this.pub1name;
    }

    public String getPub2name() {
        return this.pub2name;
    }

    public ENUM_EP_QOS getQoslw() {
        return this.qoslw;
    }

    public ENUM_EP_QOS getQospub1() {
        return this.qospub1;
    }

    public ENUM_EP_QOS getQospub2() {
        return this.qospub2;
    }

    public ENUM_EP_QOS getQossub() {
        return this.qossub;
    }

    /**
     * No comparison with getRcdelaymin is made; both values come back exactly as they were stored.
     */
    public Integer getRcdelaymax() {
        return this.rcdelaymax;
    }

    public Integer getRcdelaymin() {
        return this.rcdelaymin;
    }

    public String getSubname() {
        return this.subname;
    }

    public String getTenantid() {
        return this.tenantid;
    }

    public ENUM_EP_TYPE getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }

    public String getUsername() {
        return this.username;
    }

    /**
     * Every setter overwrites the field unconditionally, including with null. Calling one twice
     * keeps only the last value, and no other field changes.
     */
    public void setCacertname(final String cacertname) {
        this.cacertname = cacertname;
    }

    public void setCertname(final String certname) {
        this.certname = certname;
    }

    public void setClientid(final String clientid) {
        this.clientid = clientid;
    }

    /**
     * Setting a ds flag does not clear its en counterpart, so to switch from one to the other a
     * caller has to set both.
     */
    public void setDsbatstevt(final boolean dsbatstevt) {
        this.dsbatstevt = dsbatstevt;
    }

    public void setDscleanss(final boolean dscleanss) {
        this.dscleanss = dscleanss;
    }

    public void setDsexceptevt(final boolean dsexceptevt) {
        this.dsexceptevt = dsexceptevt;
    }

    public void setDsfiledlevt(final boolean dsfiledlevt) {
        this.dsfiledlevt = dsfiledlevt;
    }

    public void setDsfwupevt(final boolean dsfwupevt) {
        this.dsfwupevt = dsfwupevt;
    }

    public void setDshbbtstatevt(final boolean dshbbtstatevt) {
        this.dshbbtstatevt = dshbbtstatevt;
    }

    public void setDshrtbtevt(final boolean dshrtbtevt) {
        this.dshrtbtevt = dshrtbtevt;
    }

    public void setDsntpevt(final boolean dsntpevt) {
        this.dsntpevt = dsntpevt;
    }

    public void setDsntwevt(final boolean dsntwevt) {
        this.dsntwevt = dsntwevt;
    }

    public void setDspwrevt(final boolean dspwrevt) {
        this.dspwrevt = dspwrevt;
    }

    public void setDsretlw(final boolean dsretlw) {
        this.dsretlw = dsretlw;
    }

    public void setDsretpub1(final boolean dsretpub1) {
        this.dsretpub1 = dsretpub1;
    }

    public void setDsretpub2(final boolean dsretpub2) {
        this.dsretpub2 = dsretpub2;
    }

    public void setDsretsub(final boolean dsretsub) {
        this.dsretsub = dsretsub;
    }

    public void setDstermstevt(final boolean dstermstevt) {
        this.dstermstevt = dstermstevt;
    }

    public void setDstmpevt(final boolean dstmpevt) {
        this.dstmpevt = dstmpevt;
    }

    public void setEnbatstevt(final boolean enbatstevt) {
        this.enbatstevt = enbatstevt;
    }

    /**
     * Setting encleanss does not change dscleanss, and vice versa.
     */
    public void setEncleanss(final boolean encleanss) {
        this.encleanss = encleanss;
    }

    public void setEnexceptevt(final boolean enexceptevt) {
        this.enexceptevt = enexceptevt;
    }

    public void setEnfiledlevt(final boolean enfiledlevt) {
        this.enfiledlevt = enfiledlevt;
    }

    public void setEnfwupevt(final boolean enfwupevt) {
        this.enfwupevt = enfwupevt;
    }

    public void setEnhbbtstatevt(final boolean enhbbtstatevt) {
        this.enhbbtstatevt = enhbbtstatevt;
    }

    public void setEnhrtbtevt(final boolean enhrtbtevt) {
        this.enhrtbtevt = enhrtbtevt;
    }

    public void setEnntpevt(final boolean enntpevt) {
        this.enntpevt = enntpevt;
    }

    public void setEnntwevt(final boolean enntwevt) {
        this.enntwevt = enntwevt;
    }

    public void setEnpwrevt(final boolean enpwrevt) {
        this.enpwrevt = enpwrevt;
    }

    public void setEnretlw(final boolean enretlw) {
        this.enretlw = enretlw;
    }

    public void setEnretpub1(final boolean enretpub1) {
        this.enretpub1 = enretpub1;
    }

    public void setEnretpub2(final boolean enretpub2) {
        this.enretpub2 = enretpub2;
    }

    public void setEnretsub(final boolean enretsub) {
        this.enretsub = enretsub;
    }

    public void setEntermstevt(final boolean entermstevt) {
        this.entermstevt = entermstevt;
    }

    public void setEntmpevt(final boolean entmpevt) {
        this.entmpevt = entmpevt;
    }

    public void setEpname(final String epname) {
        this.epname = epname;
    }

    /**
     * Accepts null, zero or negative values, which are stored without any check.
     */
    public void setHbinterval(final Integer hbinterval) {
        this.hbinterval = hbinterval;
    }

    public void setHostvfy(final ENUM_HOST_VERIFY hostvfy) {
        this.hostvfy = hostvfy;
    }

    public void setKeepalive(final Integer keepalive) {
        this.keepalive = keepalive;
    }

    public void setKeyalg(final String keyalg) {
        this.keyalg = keyalg;
    }

    public void setKeyname(final String keyname) {
        this.keyname = keyname;
    }

    public void setLwname(final String lwname) {
        this.lwname = lwname;
    }

    public void setNoexec(final boolean noexec) {
        this.noexec = noexec;
    }

    public void setOperation(final ENUM_EP_OPERATION operation) {
        this.operation = operation;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    /**
     * No range check is done here, so 0, negative numbers or values above 65535 are stored as
     * given.
     */
    public void setPort(final Integer port) {
        this.port = port;
    }

    public void setProtocol(final ENUM_EP_PROTOCOL_TYPE protocol) {
        this.protocol = protocol;
    }

    public void setPub1name(final String pub1name) {
        this.pub1name = pub1name;
    }

    public void setPub2name(final String pub2name) {
        this.pub2name = pub2name;
    }

    public void setQoslw(final ENUM_EP_QOS qoslw) {
        this.qoslw = qoslw;
    }

    public void setQospub1(final ENUM_EP_QOS qospub1) {
        this.qospub1 = qospub1;
    }

    public void setQospub2(final ENUM_EP_QOS qospub2) {
        this.qospub2 = qospub2;
    }

    public void setQossub(final ENUM_EP_QOS qossub) {
        this.qossub = qossub;
    }

    /**
     * Not checked against the current rcdelaymin, so the order in which the two setters are called
     * does not matter to what is stored.
     */
    public void setRcdelaymax(final Integer rcdelaymax) {
        this.rcdelaymax = rcdelaymax;
    }

    /**
     * Not checked against the current rcdelaymax, for the same reason as setRcdelaymax.
     */
    public void setRcdelaymin(final Integer rcdelaymin) {
        this.rcdelaymin = rcdelaymin;
    }

    public void setSubname(final String subname) {
        this.subname = subname;
    }

    public void setTenantid(final String tenantid) {
        this.tenantid = tenantid;
    }

    public void setType(final ENUM_EP_TYPE type) {
        this.type = type;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    /**
     * Stores the user name as given, in the same way as setPassword, setTenantid and setClientid.
     */
    public void setUsername(final String username) {
        this.username = username;
    }
}
