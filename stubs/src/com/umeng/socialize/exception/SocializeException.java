// Stand-in for Umeng social's SocializeException (type only: the stand-in never fails).
package com.umeng.socialize.exception;

public class SocializeException extends Exception {
}
