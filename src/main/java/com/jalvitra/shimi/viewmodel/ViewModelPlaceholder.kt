/*
 * Declares a single empty class with no members or behavior.
 */
package com.jalvitra.shimi.viewmodel

class ViewModlePlaceholder
