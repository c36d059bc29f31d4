/*
 * Empty public class in the game package, with no members.
 */
package com.alvetor.ScaredStiffPinball.javaProject;

public class Placeholder {

}
