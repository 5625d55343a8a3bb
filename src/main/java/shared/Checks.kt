/*
 * Lets the shared package refer to checks.Checks by a local name.
 */
package shared

typealias Checks = checks.Checks
