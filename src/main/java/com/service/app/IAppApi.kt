/*
 * Declares no endpoints; AppService creates a Retrofit proxy from it.
 */
package com.service.app

interface IAppApi {

}
