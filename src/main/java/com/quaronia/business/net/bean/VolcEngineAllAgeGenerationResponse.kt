package com.quaronia.business.net.bean

import androidx.annotation.Keep

/**
 * 火山引擎 变老变年轻（AllAgeGeneration）返回
 */
@Keep
class VolcEngineAllAgeGenerationResponse
