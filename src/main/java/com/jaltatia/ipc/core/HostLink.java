package com.jaltatia.ipc.core;

import org.json.JSONObject;

/**
 * The one way IPCAppContext reaches the hosts: the cloud account service (at the address of the
 * cloud setting) and the cameras and NVRs (at "ip:port"). A call sends a method with its
 * parameters and answers the host's reply, whose "error_code" is 0 on success or one of the codes
 * below; the other fields of the reply are the method's result.
 */
public interface HostLink {
    int OK = 0;
    /** The host does not answer. */
    int ERR_UNREACHABLE = -1001;
    /** The host does not know the method or a parameter is missing. */
    int ERR_BAD_REQUEST = -1002;
    /** The account does not exist. */
    int ERR_NO_ACCOUNT = -20600;
    /** Wrong account password. */
    int ERR_WRONG_PASSWORD = -20601;
    /** The account already exists. */
    int ERR_ACCOUNT_EXISTS = -20602;
    /** An account or password that is empty, or a mobile number or email address not of its form. */
    int ERR_ACCOUNT_FORMAT = -20201;
    /** The login token is unknown or expired. */
    int ERR_TOKEN = -20651;
    /** The device is not bound to this account. */
    int ERR_NOT_BOUND = -20571;
    /** The device is already bound to an account. */
    int ERR_ALREADY_BOUND = -20506;
    /** Terminal binding is already on / already off. */
    int ERR_TERMINAL_BIND_ON = -23021;
    int ERR_TERMINAL_BIND_OFF = -23022;
    /** The account allows logins only from its bound terminals, and this one is not. */
    int ERR_TERMINAL_NOT_BOUND = -23024;
    /** Wrong or used verification code. */
    int ERR_VERIFY_CODE = -20676;
    /** The group does not exist. */
    int ERR_NO_GROUP = -20580;
    /** Wrong device user name or password. */
    int ERR_DEVICE_AUTH = -40401;
    /** The device is locked after too many wrong passwords. */
    int ERR_DEVICE_LOCKED = -40404;
    /** A camera refused the password an NVR tried on it. */
    int ERR_CAMERA_PASSWORD = -71554;
    /** The device is offline. */
    int ERR_DEVICE_OFFLINE = -40201;
    /** The device has no such setting, channel or storage. */
    int ERR_NO_ITEM = -40210;
    /** The camera's family album already keeps all the faces it can (its capability maxFamilyFaces). */
    int ERR_FAMILY_FACES_FULL = -67009;

    /** The find-password service does not know the phone (it must register first). */
    int ERR_PHONE_NOT_REGISTERED = -7;
    /** No device shows that security code. */
    int ERR_SECURITY_CODE = -19;

    JSONObject call(String address, String method, JSONObject params);
}
