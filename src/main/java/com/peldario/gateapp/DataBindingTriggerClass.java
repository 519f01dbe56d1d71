/*
 * An empty public class with no members, marked with an unused-warning suppression.
 */
package com.peldario.gateapp;

@SuppressWarnings("unused")
public class DataBindingTriggerClass {
}
