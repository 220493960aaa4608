package com.velvovik.mediation

import org.json.JSONObject

/** The parsed per-unit settings JSON of a network unit. */
class UnitSettings(json: String) : JSONObject(if (json.isEmpty()) "{}" else json)
