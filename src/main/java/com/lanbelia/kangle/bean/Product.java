/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.lanbelia.kangle.bean;

public class Product {
}
