/*
 * Account payloads: a full customer with billing details, and the id-only reply that login
 * returns.
 */
package com.jalderel.sob.Model

data class Customer(val id: Long, val billing: BillingDetails)

data class CustomerResponse(val id: Long)
