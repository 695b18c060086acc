/*
 * Checks every backend Retrofit interface against the served records. A call with a known key must
 * return the expected record, and a call with an unknown key must fail with HTTP 404. Retrofit
 * comes from ApiClient, and StandIn.start runs before any call.
 */
package com.obvelia.app

import app.devicepolicy.ApiClient
import com.obvelia.app.interfaces.AppItemInterface
import com.obvelia.app.interfaces.ConfiguracionInterface
import com.obvelia.app.interfaces.CreditoInterface
import com.obvelia.app.interfaces.CuotasInterface
import com.obvelia.app.interfaces.DeviceInterface
import com.obvelia.app.interfaces.EnrollmentByUidInterface
import com.obvelia.app.interfaces.FaqsInterface
import com.obvelia.app.interfaces.NotificacionesInterface
import com.obvelia.app.interfaces.PagosInterface
import com.obvelia.app.interfaces.UnlockCodeInterface
import com.obvelia.app.interfaces.VersionInterface
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import standin.StandIn

@RunWith(RobolectricTestRunner::class)
class ApiTest {
    private val retrofit = ApiClient().retrofit

    /** Calls [call] with a known and an unknown key: the first answers [expected], the second throws. */
    private fun <T> check(known: String, expected: (T) -> Boolean, call: suspend (String) -> T) = runBlocking {
        assertTrue(expected(call(known)))
        assertEquals(404, runCatching { call("unknown") }.exceptionOrNull().let { (it as HttpException).code() })
    }

    @Test
    fun eachInterfaceReadsTheBackendsRecordsAndRefusesUnknownKeys() {
        StandIn.start()
        check("1", { it.folio == "CR-2027-0001" && it.balance == "3333.34" }) { retrofit.create(CreditoInterface::class.java).getData(it) }
        // The enrollment key here and the numeric id 2 name the same record, as the getEnrollCode
        // check confirms.
        check("ENR-1002", { it.id == 2 && it.proximo_bloqueo == "2027-04-02 09:00" }) { retrofit.create(EnrollmentByUidInterface::class.java).getData(it) }
        check("1", { it.map(com.obvelia.app.models.Cuota::fecha) == listOf("2027-02-15", "2027-03-15", "2027-04-15") }) { retrofit.create(CuotasInterface::class.java).getData(it) }
        check("2", { it.size == 2 && it[0].monto == "500.00" }) { retrofit.create(PagosInterface::class.java).getData(it) }
        check("1", { it.map { n -> n.titulo } == listOf("Pago recibido", "Recordatorio de pago") }) { retrofit.create(NotificacionesInterface::class.java).getData(it) }
        check("2", { it.size == 2 && it[0].titulo == "¿Dónde consulto mi saldo?" }) { retrofit.create(FaqsInterface::class.java).getData(it) }
        // This interface takes two more string arguments besides the key.
        check("ENR-1001", { it.any { c -> c.key == "phone" && c.value == "5512345678" } }) { retrofit.create(ConfiguracionInterface::class.java).getData(it, "uid", "fcm") }
        check("1", { it.imei == "356938035643809" }) { retrofit.create(DeviceInterface::class.java).getData(it) }
        check("2", { it.code == "ENR-1002" }) { retrofit.create(DeviceInterface::class.java).getEnrollCode(it) }
        check("ENR-1001", { it.code == "UNL-4821" }) { retrofit.create(UnlockCodeInterface::class.java).getData(it) }
        check("ENR-1002", { it.map { a -> a.nombrePackage } == listOf("org.example.radio", "org.example.calculadora") }) { retrofit.create(AppItemInterface::class.java).getData(it) }
        // The checksum must be exactly 64 lowercase hex digits, which is 32 bytes.
        check("ENR-1001", { it.checksum.matches(Regex("[0-9a-f]{64}")) }) { retrofit.create(VersionInterface::class.java).getData(it) }
    }
}
