/*
 * Stand-in for Baidu DuMix AR's DefaultParams (com.baidu.ar), the AR SDK that no registry serves.
 */
package com.baidu.ar;

public class DefaultParams {
}
