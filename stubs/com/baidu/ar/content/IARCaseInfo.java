/*
 * Stand-in for Baidu DuMix AR's IARCaseInfo (com.baidu.ar.content), the AR SDK that no registry serves:
 * a downloaded AR case.
 */
package com.baidu.ar.content;

public interface IARCaseInfo {
    String getArCasePath();

    boolean isHardwareSatisfied();

    boolean isRefused();
}
