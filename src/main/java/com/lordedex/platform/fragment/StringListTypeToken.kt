package com.lordedex.platform.fragment

import com.google.gson.reflect.TypeToken

// Gson type of a list of strings
class StringListTypeToken internal constructor() : TypeToken<ArrayList<String>>()
