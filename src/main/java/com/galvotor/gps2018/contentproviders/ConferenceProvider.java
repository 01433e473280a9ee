/*
 * Adds nothing, exposing the shared conference provider under this package.
 */
package com.galvotor.gps2018.contentproviders;

public class ConferenceProvider extends com.galvotor.contentproviders.ConferenceProvider {
}
