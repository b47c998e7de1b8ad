package henry.exp.constantes;

/**
 * getId returns the fixed code given here; UsuarioEquipamentoImpl.salvar sends it as a digit.
 */
public enum TipoOperacaoUsuarioEquipamento {

	/**
	 * These codes are sent as one digit, so each must stay within 0-9 and keep its value.
	 */
	Inclusao(0),
	Alteracao(1),
	Exclusao(2);

	private int id;

	TipoOperacaoUsuarioEquipamento (int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}
}
