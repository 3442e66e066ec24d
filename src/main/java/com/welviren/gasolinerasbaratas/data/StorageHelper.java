/*
 * Declares an empty class that has no fields or methods.
 */
package com.welviren.gasolinerasbaratas.data;

public class StorageHelper {
}
