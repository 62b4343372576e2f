/*
 * Stand-in for Firebase's ComponentContainer, the side a factory is handed.
 */
package com.google.firebase.components;

public interface ComponentContainer {
}
