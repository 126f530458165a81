/*
 * Empty class with no fields or methods; its instances carry no state.
 */
package com.garrinix.anywhere.player.model;

public class RegistrationModule {
}
