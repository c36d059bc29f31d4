/*
 * Declares an empty public class with no fields or methods.
 */
package com.alvetor;

public class Placeholder {

}
