/*
 * Empty model class; it declares no fields, constructors or methods.
 */
package com.example.abner.stickerdemo.view.model;

public class ModelListingPage {
}
