/*
 * Declares no members, so implementing it adds no methods or behaviour.
 */
package com.cydevia.applock.listner;

public interface countOfHide {

}
