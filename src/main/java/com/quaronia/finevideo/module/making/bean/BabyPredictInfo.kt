package com.quaronia.finevideo.module.making.bean

import androidx.annotation.Keep

/**
 * @Description： 宝宝预测相关信息
 */
@Keep
data class BabyPredictInfo(
    /* 爸爸照片选取路径*/
    val fatherFilePath: String?,
    /* 妈妈照片选取路径*/
    val motherFilePath: String?,
    /*选择后合成好的路径地址*/
    val completedFilePath: String,
    /*女宝宝模板ID*/
    val girlTemplateFaceId: String?,
    /*女宝宝modelId*/
    val girlModelId: String?,
    /*女宝宝projectId*/
    val girlProjectId: String?,
    /*男宝宝模板ID*/
    val boyTemplateFaceId: String?,
    /*男宝宝modelId*/
    val boyModelId: String?,
    /*男宝宝projectId*/
    val boyProjectId: String?,
    val isSelectGirl: Boolean,
)
