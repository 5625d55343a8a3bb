/*
 * Makes AppHandle a second name for the same firebase.FirebaseApp type.
 */
package appcore

typealias AppHandle = firebase.FirebaseApp
