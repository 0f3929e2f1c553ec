/*
 * Supplies the Gson type used to parse recognition JSON into RecognitionTxtModel.
 */
package com.ralnoza.hua.activity

import com.ralnoza.hua.entity.RecognitionTxtModel
import com.google.gson.reflect.TypeToken

class RecognitionTxtTypeToken : TypeToken<RecognitionTxtModel>()
