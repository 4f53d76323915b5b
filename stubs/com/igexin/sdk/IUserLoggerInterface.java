/*
 * Stand-in for the GeTui push SDK's logger callback (com.igexin.sdk), which no registry serves.
 */
package com.igexin.sdk;

public interface IUserLoggerInterface {
    void log(String s);
}
