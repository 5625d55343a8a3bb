package calls

import installations.InstallationsHelper
import java.util.concurrent.Callable

/** Index 1 gives the id the supplier gives. */
class TaggedCall(index: Int, helper: InstallationsHelper, private val supplier: Callable<String?>) : Callable<String?> {
  override fun call() = supplier.call()
}
