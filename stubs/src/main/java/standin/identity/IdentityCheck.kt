package standin.identity

// Stands in for the identity check (real-name: name + ID card number; real-person: face check) that
// the real-name module hands to an outside service. No such service is reachable here: every check
// answers "not verified", unless a test's own call sets [verified] first.
object IdentityCheck {

    /** What the next checks answer; false (not verified) by default. */
    @JvmStatic
    var verified = false

    /** Checks [name] with [idCard]; [result] gets whether they match and the service's message. */
    fun verifyRealName(name: String, idCard: String, result: (Boolean, String) -> Unit) {
        if (verified) result(true, "实名认证成功") else result(false, "实名认证未通过")
    }

    /** The face check against the account's avatar; [result] as for [verifyRealName]. */
    fun verifyRealPerson(result: (Boolean, String) -> Unit) {
        if (verified) result(true, "真人认证成功") else result(false, "真人认证未通过")
    }
}
