/*
 * Captures the generic List type that Gson needs to parse a JSON array of entries.
 */
package com.teltenex.star.page.tab1.vm

import com.teltenex.star.page.tab1.bean.DoudoustarTab1Data
import com.google.gson.reflect.TypeToken

class DataListTypeToken : TypeToken<List<DoudoustarTab1Data>>()
