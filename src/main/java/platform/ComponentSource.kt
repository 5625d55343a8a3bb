/*
 * Gives common.DependencyContainer the name ComponentSource within this package.
 */
package platform

typealias ComponentSource = common.DependencyContainer
