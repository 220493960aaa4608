package com.velvovik.mediation

/** A network unit setting is missing or invalid. */
class InvalidParamException(param: String) : Exception("Invalid parameter: $param")
