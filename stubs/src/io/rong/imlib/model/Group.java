// Stand-in for Rong IM's Group (type only: no member is used).
package io.rong.imlib.model;

public class Group {
}
