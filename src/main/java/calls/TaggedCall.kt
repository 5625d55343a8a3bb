package calls

import installations.InstallationsHelper
import java.util.concurrent.Callable

/** Index 1 makes the id the supplier gives the app's installation id and returns it. */
class TaggedCall(index: Int, private val helper: InstallationsHelper, private val supplier: Callable<String?>) : Callable<String?> {
  override fun call(): String? {
    val id = supplier.call()
    helper.id = id
    return id
  }
}
