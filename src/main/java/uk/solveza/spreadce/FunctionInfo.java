package uk.solveza.spreadce;

class FunctionInfo
{
	String label;
	String name;
	int code;

	FunctionInfo(String name, int code, String label)
	{
		// Argument order is name, code, label, unlike the field order.
		this.label = null;
		this.name = null;
		this.code = 0;
		this.label = label;
		this.name = name;
		this.code = code;
	}
}
