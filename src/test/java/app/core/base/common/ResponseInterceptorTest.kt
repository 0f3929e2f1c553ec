/*
 * Tests ResponseInterceptor on canned server answers. A second interceptor fakes the network, so
 * each call returns the given JSON and the test reads what ResponseInterceptor made of it. On
 * account paths whose objKey signs the data, the data comes back as obj. A wrong signature becomes
 * code -1, and other paths pass through unchanged.
 */
package app.core.base.common

import app.auth.SignUtils
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResponseInterceptorTest {
    private val data = """{"id":"7","username":"bob"}"""

    /** The body the app reads after ResponseInterceptor, for a server answer of [answer]. */
    private fun read(path: String, answer: JSONObject): JSONObject {
        // The lambda interceptor is added after ResponseInterceptor, so it runs innermost and
        // answers without any network access.
        val client = OkHttpClient.Builder()
            .addInterceptor(ResponseInterceptor())
            .addInterceptor { chain ->
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(answer.toString().toResponseBody("application/json".toMediaType())).build()
            }.build()
        val body = client.newCall(Request.Builder().url("http://127.0.0.1/$path").build()).execute().body!!.string()
        return JSONObject(body)
    }

    /**
     * data is a JSON string, and objKey carries its signature.
     */
    private fun answer(objKey: String) = JSONObject().put("code", 200).put("data", data).put("objKey", objKey)

    @Test
    fun signedAccountAnswerGivesItsDataAsObj() {
        val out = read("api/doLoginOnNew", answer(SignUtils.sign(data)))
        assertEquals(200, out.getInt("code"))
        assertEquals("7", out.getJSONObject("obj").getString("id"))
    }

    @Test
    fun accountAnswerWithAWrongSignatureIsRefused() {
        val out = read("api/doRegisterOnNew", answer(SignUtils.sign("""{"id":"8"}""")))
        assertEquals(-1, out.getInt("code"))
        assertFalse(out.has("obj"))
    }

    @Test
    fun otherAnswersAreNotChecked() {
        val out = read("api/getPolicyInfo", answer("x"))
        assertEquals(200, out.getInt("code"))
        assertFalse(out.has("obj"))
    }
}
