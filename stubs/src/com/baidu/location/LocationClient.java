// Stand-in for Baidu's LocationClient (type only: the app never uses it).
package com.baidu.location;

public class LocationClient {
}
